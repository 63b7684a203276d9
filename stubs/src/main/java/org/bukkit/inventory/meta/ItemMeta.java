// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/** Display name, lore, unbreakable, hidden flags and enchantments of a stack. */
public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private boolean unbreakable;
	private Set<ItemFlag> flags = new LinkedHashSet<ItemFlag>();
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	public void addItemFlags(ItemFlag... added) {
		for (ItemFlag flag : added)
			flags.add(flag);
	}

	/**
	 * A modifiable copy, where Bukkit returns an immutable one.
	 */
	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<Enchantment, Integer>(enchantments);
	}

	/**
	 * Any level is kept, as Bukkit does only when its ignoreLevelRestriction argument is true.
	 */
	public void addEnchant(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			copy.flags = new LinkedHashSet<ItemFlag>(flags);
			copy.enchantments = getEnchants();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return " name=" + displayName + " lore=" + lore + " flags=" + flags + " unbreakable=" + unbreakable + (enchantments.isEmpty() ? "" : " enchantments=" + enchantments);
	}
}
