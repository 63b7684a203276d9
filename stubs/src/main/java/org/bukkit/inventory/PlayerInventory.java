// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

/** 0-35 main inventory (0 is held), 36 feet, 37 legs, 38 chest, 39 head, 40 offhand. */
public class PlayerInventory extends Inventory implements EntityEquipment {
	public PlayerInventory() {
		super(41, 36);
	}

	public int getHeldItemSlot() {
		return 0;
	}

	@Override
	public ItemStack getItemInMainHand() {
		return getItem(getHeldItemSlot());
	}

	@Override
	public ItemStack getItemInOffHand() {
		return getItem(40);
	}

	public ItemStack getHelmet() {
		return getItem(39);
	}

	public ItemStack getChestplate() {
		return getItem(38);
	}

	public ItemStack getLeggings() {
		return getItem(37);
	}

	public ItemStack getBoots() {
		return getItem(36);
	}
}
