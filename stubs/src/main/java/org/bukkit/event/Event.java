// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.event;

public abstract class Event {
	public String getEventName() {
		return getClass().getSimpleName();
	}
}
