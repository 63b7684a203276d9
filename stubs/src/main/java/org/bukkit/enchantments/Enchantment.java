// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/** An enchantment on a stack, one of those of Minecraft 1.11.2 by its 1.11 name. */
public class Enchantment {
	private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();

	static {
		for (String name : new String[] { "PROTECTION_ENVIRONMENTAL", "PROTECTION_FIRE", "PROTECTION_FALL", "PROTECTION_EXPLOSIONS",
				"PROTECTION_PROJECTILE", "OXYGEN", "WATER_WORKER", "THORNS", "DEPTH_STRIDER", "FROST_WALKER", "BINDING_CURSE", "DAMAGE_ALL",
				"DAMAGE_UNDEAD", "DAMAGE_ARTHROPODS", "KNOCKBACK", "FIRE_ASPECT", "LOOT_BONUS_MOBS", "DIG_SPEED", "SILK_TOUCH", "DURABILITY",
				"LOOT_BONUS_BLOCKS", "ARROW_DAMAGE", "ARROW_KNOCKBACK", "ARROW_FIRE", "ARROW_INFINITE", "LUCK", "LURE", "MENDING",
				"VANISHING_CURSE" })
			BY_NAME.put(name, new Enchantment(name));
	}

	private final String name;

	private Enchantment(String name) {
		this.name = name;
	}

	/** Null for a name that is no enchantment. */
	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
