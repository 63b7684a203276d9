// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends Event {
	private final CraftingInventory inventory;
	private final Recipe recipe;
	private final boolean repair;

	public PrepareItemCraftEvent(CraftingInventory inventory, Recipe recipe, boolean repair) {
		this.inventory = inventory;
		this.recipe = recipe;
		this.repair = repair;
	}

	public CraftingInventory getInventory() {
		return inventory;
	}

	/** Null when the grid matches no recipe. */
	public Recipe getRecipe() {
		return recipe;
	}

	public boolean isRepair() {
		return repair;
	}
}
