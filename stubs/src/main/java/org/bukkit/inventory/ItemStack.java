// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_11_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;
	/** The NBT that plug-ins write through the server's item stacks; every copy carries it. */
	private NBTTagCompound tag;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		if (type != Material.AIR)
			meta = new ItemMeta();
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public MaterialData getData() {
		return new MaterialData(type);
	}

	/** A copy, or null for air. */
	public ItemMeta getItemMeta() {
		return meta == null ? null : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	/** Kept in the meta, as the game keeps them in the stack's tag, so setting a meta replaces them. */
	public Map<Enchantment, Integer> getEnchantments() {
		return meta == null ? new HashMap<Enchantment, Integer>() : meta.getEnchants();
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> added) {
		for (Map.Entry<Enchantment, Integer> enchantment : added.entrySet())
			meta.addEnchant(enchantment.getKey(), enchantment.getValue());
	}

	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = getItemMeta();
			copy.tag = tag == null ? null : tag.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Equal in type, amount, durability, meta and NBT, all of which the printed form shows. */
	@Override
	public boolean equals(Object other) {
		return other instanceof ItemStack && toString().equals(other.toString());
	}

	@Override
	public String toString() {
		return type + " x" + amount + " durability=" + durability + (meta == null ? "" : meta.toString()) + " nbt=" + (tag == null ? "{}" : tag);
	}
}
