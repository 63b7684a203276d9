// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);

	String getName();
}
