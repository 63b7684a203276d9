// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.entity;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/** A player, played from the server's console since no client can connect. */
public class Player extends LivingEntity implements CommandSender {
	private final PlayerInventory inventory = new PlayerInventory();
	private final Inventory enderChest = new Inventory(27, 27);
	private boolean op;

	public Player(String name) {
		super(name);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	@Override
	public PlayerInventory getEquipment() {
		return inventory;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** An op has every permission, anyone else none. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Logger.getLogger("Minecraft").info("[to " + getName() + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Logger.getLogger("Minecraft").info(getName() + " hears " + sound);
	}

	/** Nothing to send: no client is connected. */
	public void updateInventory() {
	}
}
