package net.SollaVan.EnhancedItems.script.event;

import net.SollaVan.EnhancedItems.item.EnhancedItem;

import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**Called when the ItemStack is interacted with**/
public class ScriptEvent$PlayerInteract extends ScriptEvent
{
	public ScriptEvent$PlayerInteract(PlayerInteractEvent event, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
	{
		super(event, itemStack, enhancedItem, slot);
	}

	/**
	 * Narrows the return type. The constructor only accepts a PlayerInteractEvent, so this cast
	 * holds.
	 */
	@Override
	public PlayerInteractEvent getEvent()
	{
		return (PlayerInteractEvent) event;
	}
}
