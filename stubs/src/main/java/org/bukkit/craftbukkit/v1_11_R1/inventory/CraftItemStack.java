// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.craftbukkit.v1_11_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack {
	/** Null for null or air. */
	public static net.minecraft.server.v1_11_R1.ItemStack asNMSCopy(ItemStack stack) {
		if (stack == null || stack.getType() == Material.AIR)
			return null;
		return new net.minecraft.server.v1_11_R1.ItemStack(stack.clone());
	}

	public static ItemStack asBukkitCopy(net.minecraft.server.v1_11_R1.ItemStack stack) {
		return stack.getBukkitStack().clone();
	}
}
