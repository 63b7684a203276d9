package net.SollaVan.EnhancedItems.script.event;

import net.SollaVan.EnhancedItems.item.EnhancedItem;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**Called when a player holds the ItemStack in an inventory**/
public class ScriptEvent$PlayerCarryItem extends ScriptEvent
{
	private Player carrier;

	public ScriptEvent$PlayerCarryItem(Player carrier, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
	{
		// Carrying has no Bukkit event, so getEvent returns null here. The player comes from
		// getCarrier instead.
		super(null, itemStack, enhancedItem, slot);
		this.carrier = carrier;
	}

	public Player getCarrier()
	{
		return carrier;
	}
}
