// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs the plug-ins' tasks on the main thread, on the ticks they are due. */
public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastId;

	private static class Task {
		final int id;
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(int id, JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	/** A period below 1 runs the task once. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(1, delay), period));
		return lastId;
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/** One tick of the main thread: each task that is due runs. */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.nextRun > currentTick || !tasks.contains(task))
				continue;
			try {
				task.runnable.run();
			} catch (Throwable t) {
				Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getDescription().getFullName() + " generated an exception", t);
			}
			if (task.period > 0)
				task.nextRun += task.period;
			else
				tasks.remove(task);
		}
	}
}
