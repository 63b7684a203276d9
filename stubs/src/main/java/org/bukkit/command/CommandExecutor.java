// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.command;

public interface CommandExecutor {
	/** False sends the command's usage to the sender. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
