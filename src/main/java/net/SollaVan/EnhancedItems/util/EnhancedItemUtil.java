/*
 * Builds Bukkit item stacks from configured items, maps stacks back to their configured item
 * through a name stored in the stack's NBT, and refreshes existing stacks in inventories.
 * createItem writes that name and getItem reads it, so a stack maps back to its item as long as
 * the item stays loaded. The update methods rebuild each recognised stack with createItem,
 * carrying per-stack state over from the old one.
 */
package net.SollaVan.EnhancedItems.util;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.SollaVan.EnhancedItems.EnhancedItems;
import net.SollaVan.EnhancedItems.item.Attribute;
import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.item.EnhancedItemLoader;
import net.SollaVan.EnhancedItems.nbt.NBTHelper;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EnhancedItemUtil
{
	/**
	 * Builds in order: material and meta, then the original stack's state, then attribute
	 * modifiers, then the NBT name. The attribute and name helpers return new stacks, so each
	 * result is reassigned.
	 */
	public static ItemStack createItem(EnhancedItem item, @Nullable ItemStack original)
	{
		// Without a material the item becomes one plain stone with no name tag, so getItem will
		// not recognise it.
		if (!item.hasProperty("material"))
		{
			return new ItemStack(Material.STONE);
		}

		Material material = Material.getMaterial(item.getProperty("material"));
		String displayName = ChatColor.translateAlternateColorCodes('&', item.getProperty("displayName"));
		String lore = item.getProperty("lore");

		ItemStack itemStack = new ItemStack(material);
		ItemMeta itemMeta = itemStack.getItemMeta();
		if (item.hasProperty("displayName"))
		{
			itemMeta.setDisplayName(displayName);
		}
		if (item.hasProperty("lore"))
		{
			// Lore is one property split on newlines, with each line colour-translated; for
			// example, "&aFast\nLight" gives two lines, the first green.
			itemMeta.setLore(convertLore(lore.split("\n")));
		}
		if (item.hasProperty("identifier"))
		{
			// The identifier is stored as the stack's durability value and must parse as a short.
			itemStack.setDurability(Short.parseShort(item.getProperty("identifier")));
		}
		if (item.hasProperty("unbreakable"))
		{
			itemMeta.setUnbreakable(Boolean.parseBoolean(item.getProperty("unbreakable")));
		}
		for (String flag : item.getFlags())
		{
			// Flags are upper-cased to ItemFlag names, so hide_enchants becomes HIDE_ENCHANTS; an
			// unknown name makes valueOf throw.
			itemMeta.addItemFlags(ItemFlag.valueOf(flag.toUpperCase()));
		}

		itemStack.setItemMeta(itemMeta);

		// Given an original stack, its amount, durability and display name replace the configured
		// ones, so an updated stack keeps its count, wear and name.
		if(original != null)
		{
			itemStack.setAmount(original.getAmount());
			itemStack.setDurability(original.getDurability());
			if(original.getItemMeta() != null && itemMeta != null)
			{
				itemMeta.setDisplayName(original.getItemMeta().getDisplayName());
				itemStack.setItemMeta(itemMeta);
			}
			// Added after the meta is set, since setting a meta replaces the stack's enchantments.
			itemStack.addUnsafeEnchantments(original.getEnchantments());
		}

		// Attribute names are matched exactly; armor, armorToughness and maxHealth parse as int,
		// the others as double, and unmatched names are ignored.
		for (Attribute attribute : item.getAttributes())
		{
			String value = attribute.getValue().toString();
			String slot = attribute.getSlot();
			if (attribute.getName().equals("attackSpeed"))
			{
				itemStack = NBTHelper.setAttackSpeed(itemStack, Double.parseDouble(value), slot);
			}
			if (attribute.getName().equals("attackDamage"))
			{
				itemStack = NBTHelper.setAttackDamage(itemStack, Double.parseDouble(value), slot);
			}
			if (attribute.getName().equals("armor"))
			{
				itemStack = NBTHelper.setArmor(itemStack, Integer.parseInt(value), slot);
			}
			if (attribute.getName().equals("armorToughness"))
			{
				itemStack = NBTHelper.setArmorToughness(itemStack, Integer.parseInt(value), slot);
			}
			if (attribute.getName().equals("movementSpeed"))
			{
				itemStack = NBTHelper.setMovementSpeed(itemStack, Double.parseDouble(value), slot);
			}
			if (attribute.getName().equals("maxHealth"))
			{
				itemStack = NBTHelper.setMaxHealth(itemStack, Integer.parseInt(value), slot);
			}
			if (attribute.getName().equals("knockbackResistance"))
			{
				itemStack = NBTHelper.setKnockbackResistance(itemStack, Double.parseDouble(value), slot);
			}
		}
		// This NBT name is what getItem and the update methods match on.
		itemStack = NBTHelper.setName(itemStack, item.getProperty("name"));

		return itemStack;
	}

	/**
	 * Linear scan over the loaded items; returns null when the stack's NBT name matches none.
	 */
	public static EnhancedItem getItem(ItemStack itemStack)
	{
		for (EnhancedItem item : EnhancedItemLoader.getLoadedItems())
		{
			if (item.getProperty("name").equals(NBTHelper.getName(itemStack)))
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Same scan, by configured name.
	 */
	public static EnhancedItem getItem(String name)
	{
		for (EnhancedItem item : EnhancedItemLoader.getLoadedItems())
		{
			if (item.getProperty("name").equals(name))
			{
				return item;
			}
		}
		return null;
	}

	/**Update all items in every online player's inventory and ender chest**/
	public static void updateItems()
	{
		// Does nothing unless item updating is enabled.
		if (!EnhancedItems.itemUpdating) return;

		EnhancedItems.info("Updating custom items");

		for (Player player : Bukkit.getOnlinePlayers())
		{
			Inventory inventory = player.getInventory();
			Inventory enderChest = player.getEnderChest();
			for (int slot = 0; slot < inventory.getSize(); slot++)
			{
				ItemStack itemStack = inventory.getItem(slot);
				// Stacks whose NBT name reads "null" are skipped without a lookup.
				if (!NBTHelper.getName(itemStack).equals("null"))
				{
					EnhancedItem item = getItem(itemStack);
					if (item != null)
					{
						// The slot gets a rebuilt stack, so configuration changes reach existing
						// items while amount, durability, name and enchantments carry over.
						inventory.setItem(slot, createItem(item, itemStack));
					}
				}
			}
			for (int slot = 0; slot < enderChest.getSize(); slot++)
			{
				ItemStack itemStack = enderChest.getItem(slot);
				if (!NBTHelper.getName(itemStack).equals("null"))
				{
					EnhancedItem item = getItem(itemStack);
					if (item != null)
					{
						enderChest.setItem(slot, createItem(item, itemStack));
					}
				}
			}
		}
	}

	/**Update all items in an inventory**/
	public static void updateItems(Inventory inventory)
	{
		// Same per-slot rebuild as the player version, for one inventory.
		if (!EnhancedItems.itemUpdating) return;

		for (int slot = 0; slot < inventory.getSize(); slot++)
		{
			ItemStack itemStack = inventory.getItem(slot);
			if (!NBTHelper.getName(itemStack).equals("null"))
			{
				EnhancedItem item = getItem(itemStack);
				if (item != null)
				{
					inventory.setItem(slot, createItem(item, itemStack));
				}
			}
		}
	}

	private static List<String> convertLore(String[] lore)
	{
		List<String> list = new ArrayList<String>();
		for (String rawLine : lore)
		{
			String loreLine = ChatColor.translateAlternateColorCodes('&', rawLine);
			list.add(loreLine);
		}
		return list;
	}
}
