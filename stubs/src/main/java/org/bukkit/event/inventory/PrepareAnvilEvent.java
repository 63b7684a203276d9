// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PrepareAnvilEvent extends Event {
	private final InventoryView view;
	private final AnvilInventory inventory;

	public PrepareAnvilEvent(InventoryView view, AnvilInventory inventory) {
		this.view = view;
		this.inventory = inventory;
	}

	public InventoryView getView() {
		return view;
	}

	public AnvilInventory getInventory() {
		return inventory;
	}

	public ItemStack getResult() {
		return inventory.getItem(2);
	}

	public void setResult(ItemStack result) {
		inventory.setItem(2, result);
	}
}
