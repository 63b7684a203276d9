// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/** Fired once for each hand that a right-click is made with. */
public class PlayerInteractEvent extends PlayerEvent {
	private final EquipmentSlot hand;

	public PlayerInteractEvent(Player player, EquipmentSlot hand) {
		super(player);
		this.hand = hand;
	}

	public EquipmentSlot getHand() {
		return hand;
	}
}
