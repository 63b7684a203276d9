// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public abstract class LivingEntity extends Entity {
	private double health = 20.0;
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	protected LivingEntity(String name) {
		super(name);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	/** Replaces an effect of the same type. */
	public boolean addPotionEffect(final PotionEffect effect) {
		effects.removeIf(active -> active.getType() == effect.getType());
		return effects.add(effect);
	}

	public List<PotionEffect> getActivePotionEffects() {
		return effects;
	}

	public abstract EntityEquipment getEquipment();
}
