// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

/** Slots 0 and 1 are the inputs, 2 the result. */
public class AnvilInventory extends Inventory {
	public AnvilInventory() {
		super(3, 0);
	}
}
