// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package net.minecraft.server.v1_11_R1;

/** The server's side of a stack: here a private copy of a Bukkit stack, whose NBT it reads and writes. */
public class ItemStack {
	private final org.bukkit.inventory.ItemStack stack;

	public ItemStack(org.bukkit.inventory.ItemStack stack) {
		this.stack = stack;
	}

	public org.bukkit.inventory.ItemStack getBukkitStack() {
		return stack;
	}

	public boolean hasTag() {
		return stack.getTag() != null;
	}

	public NBTTagCompound getTag() {
		return stack.getTag();
	}

	public void setTag(NBTTagCompound tag) {
		stack.setTag(tag);
	}
}
