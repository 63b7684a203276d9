// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class Entity {
	private final String name;

	protected Entity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return new Location();
	}
}
