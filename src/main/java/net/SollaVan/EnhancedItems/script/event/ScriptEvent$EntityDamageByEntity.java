package net.SollaVan.EnhancedItems.script.event;

import net.SollaVan.EnhancedItems.item.EnhancedItem;

import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

/**Called when an entity damages another entity, while holding this ItemStack**/
public class ScriptEvent$EntityDamageByEntity extends ScriptEvent
{
	public ScriptEvent$EntityDamageByEntity(EntityDamageByEntityEvent event, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
	{
		super(event, itemStack, enhancedItem, slot);
	}

	/**
	 * Narrows the return type. The cast holds because the constructor only accepts an
	 * EntityDamageByEntityEvent.
	 */
	@Override
	public EntityDamageByEntityEvent getEvent()
	{
		return (EntityDamageByEntityEvent) event;
	}
}
