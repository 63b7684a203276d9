// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

import org.bukkit.Material;

/** Slots holding stacks; an empty slot holds null. */
public class Inventory {
	private final ItemStack[] items;
	private final int storage;

	/** addItem fills only the first storage slots. */
	public Inventory(int size, int storage) {
		this.items = new ItemStack[size];
		this.storage = storage;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/** Each stack goes into the first free slot; a stack that finds none is dropped. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks)
			for (int slot = 0; slot < storage; slot++)
				if (items[slot] == null) {
					setItem(slot, stack);
					break;
				}
	}
}
