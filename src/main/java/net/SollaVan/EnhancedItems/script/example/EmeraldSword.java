/*
 * Example script: when its item strikes from the main hand, it logs the damager and target names
 * to standard output and, if the target is a living entity, poisons it.
 */
package net.SollaVan.EnhancedItems.script.example;

import net.SollaVan.EnhancedItems.EnhancedItems;
import net.SollaVan.EnhancedItems.script.Script;
import net.SollaVan.EnhancedItems.script.ScriptEvent;
import net.SollaVan.EnhancedItems.script.event.ScriptEvent.EntityDamageByEntity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EmeraldSword extends Script {

	@Override
	public void onEnable(EnhancedItems main)
	{
	}

	@ScriptEvent
	public void onDamageEntity(EntityDamageByEntity event)
	{
		if(event.getSlot().equals("mainhand"))
		{
			System.out.println(event.getEvent().getDamager().getName() + " just hit a " + event.getEvent().getEntity().getName() + " with an Emerald Sword!");
			// The message prints even when the target is not living; the return only skips the
			// poison.
			if(!(event.getEvent().getEntity() instanceof LivingEntity))
				return;
			LivingEntity livingEntity=(LivingEntity) event.getEvent().getEntity();
			livingEntity.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
		}
	}
}
