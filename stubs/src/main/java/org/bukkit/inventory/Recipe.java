// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

public interface Recipe {
	ItemStack getResult();
}
