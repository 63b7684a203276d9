// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

/** Slot 0 is the result, 1-9 the grid row by row. */
public class CraftingInventory extends Inventory {
	public CraftingInventory(ItemStack[] matrix) {
		super(10, 0);
		for (int i = 0; i < 9; i++)
			setItem(i + 1, matrix[i]);
	}

	public ItemStack[] getMatrix() {
		ItemStack[] matrix = new ItemStack[9];
		for (int i = 0; i < 9; i++)
			matrix[i] = getItem(i + 1);
		return matrix;
	}

	public ItemStack getResult() {
		return getItem(0);
	}

	public void setResult(ItemStack result) {
		setItem(0, result);
	}
}
