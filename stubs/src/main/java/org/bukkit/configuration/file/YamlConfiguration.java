// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}

	@Override
	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		}
	}

	public void load(InputStream in) throws IOException {
		Object loaded;
		try {
			loaded = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			// Malformed YAML and a top level that is not a map both come out as IOException here,
			// where Bukkit throws InvalidConfigurationException for them.
			throw new IOException("Invalid YAML: " + e.getMessage(), e);
		}
		if (loaded != null && !(loaded instanceof Map))
			throw new IOException("Top level is not a map");
		map.clear();
		if (loaded != null)
			map.putAll(section((Map<?, ?>) loaded));
	}

	/** Empty when the file is missing; a file that can't be read is logged and left empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	/** Keys become strings, so that dotted paths reach them. */
	private static Map<String, Object> section(Map<?, ?> raw) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : raw.entrySet())
			section.put(String.valueOf(entry.getKey()), entry.getValue() instanceof Map ? section((Map<?, ?>) entry.getValue()) : entry.getValue());
		return section;
	}
}
