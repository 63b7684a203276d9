// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	String getVersion();

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	Collection<? extends Player> getOnlinePlayers();

	/** The online player of that name, whatever its case, or null. */
	Player getPlayer(String name);

	boolean addRecipe(Recipe recipe);
}
