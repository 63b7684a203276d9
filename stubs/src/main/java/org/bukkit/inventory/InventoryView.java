// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/** An inventory window that a player has open. */
public class InventoryView {
	private final Player player;

	public InventoryView(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
