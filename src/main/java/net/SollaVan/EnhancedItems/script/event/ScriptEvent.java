/*
 * Wraps what a script handler receives: the triggering Bukkit event if there is one, the item
 * stack, its configured item and the equipment slot. Nested subclasses cover carrying, damaging
 * and interacting. The two event-backed ones narrow getEvent to their Bukkit event type, while the
 * carrying one passes no event and adds the carrier.
 */
package net.SollaVan.EnhancedItems.script.event;

import javax.annotation.Nullable;

import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.util.StringUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public abstract class ScriptEvent
{
	protected Event event;
	protected ItemStack itemStack;
	protected EnhancedItem enhancedItem;
	/**
	 * After construction this is one of mainhand, offhand, head, chest, legs or feet.
	 */
	protected String slot;

	public ScriptEvent(@Nullable Event event, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
	{
		this.event = event;
		this.itemStack = itemStack;
		this.enhancedItem = enhancedItem;
		this.slot = slot;

		// Any other slot name falls back to mainhand; for example, a slot of "hand" becomes
		// "mainhand".
		if(!StringUtil.equalsAny(this.slot, "mainhand", "offhand", "head", "chest", "legs", "feet"))
		{
			this.slot = "mainhand";
		}
	}

	public Event getEvent()
	{
		return event;
	}

	public ItemStack getItemStack()
	{
		return itemStack;
	}

	public EnhancedItem getEnhancedItem()
	{
		return enhancedItem;
	}

	public String getSlot()
	{
		return slot;
	}

	/**Called when a player holds the ItemStack in an inventory**/
	public static class PlayerCarryItem extends ScriptEvent
	{
		private Player carrier;

		public PlayerCarryItem(Player carrier, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
		{
			// No Bukkit event backs this case, so getEvent returns null here.
			super(null, itemStack, enhancedItem, slot);
			this.carrier = carrier;
		}

		public Player getCarrier()
		{
			return carrier;
		}
	}

	/**Called when an entity damages another entity, while holding this ItemStack**/
	public static class EntityDamageByEntity extends ScriptEvent
	{
		public EntityDamageByEntity(EntityDamageByEntityEvent event, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
		{
			super(event, itemStack, enhancedItem, slot);
		}

		@Override
		public EntityDamageByEntityEvent getEvent()
		{
			// The cast holds because the constructor only accepts an EntityDamageByEntityEvent.
			return (EntityDamageByEntityEvent) event;
		}
	}

	/**Called when the ItemStack is interacted with**/
	public static class PlayerInteract extends ScriptEvent
	{
		public PlayerInteract(PlayerInteractEvent event, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
		{
			super(event, itemStack, enhancedItem, slot);
		}

		@Override
		public PlayerInteractEvent getEvent()
		{
			// The cast holds because the constructor only accepts a PlayerInteractEvent.
			return (PlayerInteractEvent) event;
		}
	}
}
