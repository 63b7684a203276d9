// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit;

/** The materials that this project's items, README and tests use; tools and armour wear out. */
public enum Material {
	AIR, STONE, STICK, EMERALD, IRON_SWORD(250), DIAMOND_SWORD(1561);

	private final short maxDurability;

	Material() {
		this(0);
	}

	Material(int maxDurability) {
		this.maxDurability = (short) maxDurability;
	}

	public short getMaxDurability() {
		return maxDurability;
	}

	/** Null for a name that is no material. */
	public static Material getMaterial(String name) {
		for (Material material : values())
			if (material.name().equals(name))
				return material;
		return null;
	}
}
