/*
 * Passes damage and interaction events to the scripts of enhanced items held in the acting
 * entity's main and off hands. For each, it calls every script listener method whose single
 * parameter accepts the matching ScriptEvent type, main hand before off hand. Unlike the repeating
 * carry task, listener exceptions are not caught here, so a failing listener stops the remaining
 * ones for that event and propagates out of the handler.
 */
package net.SollaVan.EnhancedItems;

import java.lang.reflect.Method;

import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.script.Script;
import net.SollaVan.EnhancedItems.script.event.ScriptEvent;
import net.SollaVan.EnhancedItems.util.EnhancedItemUtil;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class ScriptEvents implements Listener {

	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) throws Exception {
		// Only living damagers have equipment, so projectiles and other non-living damagers call
		// no scripts.
		if(event.getDamager() instanceof LivingEntity) {
			LivingEntity entity = (LivingEntity) event.getDamager();
			
			// Both hands are read from the damager, not from the damaged entity.
			ItemStack mainHand = entity.getEquipment().getItemInMainHand();
			ItemStack offHand = entity.getEquipment().getItemInOffHand();
			
			if(mainHand != null) {
				EnhancedItem item = EnhancedItemUtil.getItem(mainHand);
				// A listener taking ScriptEvent.EntityDamageByEntity or a supertype of it receives
				// the original event, the stack, the item and the slot name.
				if(item != null)
					for(Script script : item.getScripts())
						for(Method method : script.getListeners())
							if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.EntityDamageByEntity.class))
								method.invoke(script, new ScriptEvent.EntityDamageByEntity(event, mainHand, item, "mainhand"));
			}
			
			if(offHand != null) {
				EnhancedItem item = EnhancedItemUtil.getItem(offHand);
				if(item != null)
					for(Script script : item.getScripts())
						for(Method method : script.getListeners())
							if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.EntityDamageByEntity.class))
								method.invoke(script, new ScriptEvent.EntityDamageByEntity(event, offHand, item, "offhand"));
			}	
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) throws Exception {
		// A right-click fires once for each hand; both hands' items are handled on the main hand's.
		if(event.getHand() == EquipmentSlot.OFF_HAND)
			return;
		// Stacks are taken from the player's equipment instead of the event's item, so the
		// main-hand event serves both hands.
		Player player = event.getPlayer();
		
		ItemStack mainHand = player.getEquipment().getItemInMainHand();
		ItemStack offHand = player.getEquipment().getItemInOffHand();
		
		if(mainHand != null) {
			EnhancedItem item = EnhancedItemUtil.getItem(mainHand);
			// Matching listeners get a PlayerInteract built from the event, the stack, the item
			// and "mainhand"; the off-hand block below does the same with "offhand".
			if(item != null)
				for(Script script : item.getScripts())
					for(Method method : script.getListeners())
						if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerInteract.class))
							method.invoke(script, new ScriptEvent.PlayerInteract(event, mainHand, item, "mainhand"));
		}
		
		if(offHand != null) {
			EnhancedItem item = EnhancedItemUtil.getItem(offHand);
			if(item != null)
				for(Script script : item.getScripts())
					for(Method method : script.getListeners())
						if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerInteract.class))
							method.invoke(script, new ScriptEvent.PlayerInteract(event, offHand, item, "offhand"));
		}	
	}
}
