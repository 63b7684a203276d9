// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final Material type;

	public MaterialData(Material type) {
		this.type = type;
	}

	public Material getItemType() {
		return type;
	}
}
