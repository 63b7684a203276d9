// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/** Hands events to the plug-ins' listeners, in the order they were registered. */
public class PluginManager {
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Map<String, Permission> permissions = new LinkedHashMap<String, Permission>();

	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;

		Handler(JavaPlugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	/** Every public method marked @EventHandler with one event parameter. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** A handler that throws is logged, and the next one still runs. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (!handler.plugin.isEnabled() || !handler.method.getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getDescription().getFullName(), cause);
			}
		}
	}

	public void addPermission(Permission permission) {
		permissions.put(permission.getName(), permission);
	}

	/** Drops the plug-in's listeners, as when it is disabled. */
	public void unregister(JavaPlugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	/** Forgets every listener and permission, before the plug-ins load again. */
	public void clear() {
		handlers.clear();
		permissions.clear();
	}
}
