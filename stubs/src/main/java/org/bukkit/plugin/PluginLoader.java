// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public interface PluginLoader {
	/** Calls onDisable, then stops the plug-in's listeners and tasks. */
	void disablePlugin(JavaPlugin plugin);
}
