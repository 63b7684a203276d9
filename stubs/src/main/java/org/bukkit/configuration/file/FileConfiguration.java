// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	public FileConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	public abstract void save(File file) throws IOException;

	/** Replaces every value with those of the file. */
	public abstract void load(File file) throws IOException;
}
