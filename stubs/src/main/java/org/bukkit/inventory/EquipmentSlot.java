// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

/** The hand that an interaction is made with. */
public enum EquipmentSlot {
	HAND, OFF_HAND
}
