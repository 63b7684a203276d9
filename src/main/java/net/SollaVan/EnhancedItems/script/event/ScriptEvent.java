package net.SollaVan.EnhancedItems.script.event;

import javax.annotation.Nullable;

import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.util.StringUtil;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Data handed to script listeners. event is null for kinds that have no Bukkit event.
 */
public abstract class ScriptEvent
{
	protected Event event;
	protected ItemStack itemStack;
	protected EnhancedItem enhancedItem;
	protected String slot;

	public ScriptEvent(@Nullable Event event, ItemStack itemStack, EnhancedItem enhancedItem, String slot)
	{
		this.event = event;
		this.itemStack = itemStack;
		this.enhancedItem = enhancedItem;
		this.slot = slot;

		// Unrecognised slot names fall back to mainhand, so getSlot returns one of these six
		// names.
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
}
