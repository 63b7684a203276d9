// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;

/** A plug-in's plugin.yml. */
public class PluginDescriptionFile {
	private final YamlConfiguration yaml = new YamlConfiguration();

	public PluginDescriptionFile(InputStream in) throws IOException {
		yaml.load(in);
	}

	public String getName() {
		return yaml.getString("name");
	}

	public String getVersion() {
		return yaml.getString("version");
	}

	public String getMain() {
		return yaml.getString("main");
	}

	public String getFullName() {
		return getName() + " v" + getVersion();
	}

	public Set<String> getCommands() {
		return yaml.contains("commands") ? yaml.getConfigurationSection("commands").getKeys(false) : java.util.Collections.<String>emptySet();
	}

	public String getUsage(String command) {
		return yaml.getString("commands." + command + ".usage");
	}
}
