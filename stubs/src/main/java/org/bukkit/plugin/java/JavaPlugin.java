// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

/** A plug-in's main class extends this; the server creates it and hands it its parts through init. */
public abstract class JavaPlugin {
	private Server server;
	private PluginLoader loader;
	private PluginDescriptionFile description;
	private File file;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;
	private final Map<String, Command> commands = new HashMap<String, Command>();

	public final void init(Server server, PluginLoader loader, PluginDescriptionFile description, File file, File dataFolder) {
		this.server = server;
		this.loader = loader;
		this.description = description;
		this.file = file;
		this.dataFolder = dataFolder;
		final String prefix = "[" + description.getName() + "] ";
		logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage(prefix + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(Logger.getLogger("Minecraft"));
		for (String name : description.getCommands())
			commands.put(name.toLowerCase(), new Command(name, description.getUsage(name)));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Server getServer() {
		return server;
	}

	public PluginLoader getPluginLoader() {
		return loader;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	/** A command from plugin.yml, or null. */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** The data folder's config.yml, read on first use. */
	public FileConfiguration getConfig() {
		if (config == null)
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** Copies a file out of the plug-in's jar into its data folder; with replace false, never over an existing one. */
	public void saveResource(String name, boolean replace) {
		File out = new File(dataFolder, name);
		if (out.exists() && !replace)
			return;
		try (JarFile jar = new JarFile(file)) {
			java.util.zip.ZipEntry entry = jar.getEntry(name);
			if (entry == null)
				throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found in " + file);
			out.getParentFile().mkdirs();
			try (InputStream in = jar.getInputStream(entry)) {
				Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not save " + name + " to " + out, e);
		}
	}
}
