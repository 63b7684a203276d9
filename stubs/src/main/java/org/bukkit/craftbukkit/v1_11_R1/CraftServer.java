// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.craftbukkit.v1_11_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: loads the jars in plugins/, ticks 20 times a second and runs one console line per
 * tick. Start it in the folder that holds plugins/. The Minecraft version it reports is
 * 1.11.2, or the system property minecraft.version.
 */
public class CraftServer implements Server, PluginLoader {
	static final Logger LOG = Logger.getLogger("Minecraft");

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	final List<Recipe> recipes = new ArrayList<Recipe>();
	/** Everyone who has joined, by name; a player who comes back finds its inventories. */
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final List<Player> online = new ArrayList<Player>();
	private final PlayerActions actions = new PlayerActions(this);
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	private boolean running = true;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			LOG.info(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public static void main(String[] args) throws Exception {
		LOG.setUseParentHandlers(false);
		Formatter formatter = new Formatter() {
			@Override
			public String format(LogRecord record) {
				String level = record.getLevel() == Level.WARNING ? "WARN" : record.getLevel().getName();
				StringWriter text = new StringWriter();
				text.append("[" + new SimpleDateFormat("HH:mm:ss").format(new Date(record.getMillis())) + " " + level + "]: ");
				text.append(record.getMessage().replaceAll("\u00A7.", "")).append(System.lineSeparator());
				if (record.getThrown() != null)
					record.getThrown().printStackTrace(new PrintWriter(text));
				return text.toString();
			}
		};
		StreamHandler handler = new StreamHandler(System.out, formatter) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		};
		LOG.addHandler(handler);
		CraftServer server = new CraftServer();
		Bukkit.setServer(server);
		server.run();
	}

	private void run() throws InterruptedException {
		LOG.info("Starting minecraft server version " + getVersion());
		loadPlugins();
		LOG.info("Done");
		Thread reader = new Thread() {
			public void run() {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String line = in.readLine(); line != null; line = in.readLine())
						lines.add(line);
				} catch (Exception e) {
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis();
		while (running) {
			scheduler.tick();
			String line = lines.poll();
			if (line != null)
				dispatch(line.trim());
			next += 50;
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		LOG.info("Stopping server");
		disablePlugins();
		System.out.flush();
		System.exit(0);
	}

	private void dispatch(String line) {
		if (line.isEmpty())
			return;
		String[] words = line.split(" +");
		String name = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		try {
			if (name.equals("stop"))
				running = false;
			else if (name.equals("reload"))
				reload();
			else if (!runCommand(console, name, Arrays.copyOfRange(words, 1, words.length)) && !actions.run(name, words))
				LOG.info("Unknown command.");
		} catch (Exception e) {
			LOG.warning("Could not run '" + line + "': " + e);
		}
	}

	/** Runs a command that an enabled plug-in declared; false when none did. */
	boolean runCommand(CommandSender sender, String name, String[] args) {
		for (JavaPlugin plugin : plugins) {
			Command command = plugin.getCommand(name);
			if (!plugin.isEnabled() || command == null)
				continue;
			try {
				// No permission test comes before the executor here, while Bukkit's plug-in
				// commands check the command's permission first and answer with its permission
				// message.
				if (!command.getExecutor().onCommand(sender, command, name, args) && command.getUsage() != null)
					for (String usage : command.getUsage().replace("<command>", name).split("\n"))
						sender.sendMessage(usage);
			} catch (Throwable t) {
				LOG.log(Level.SEVERE, "Unhandled exception executing command '" + name + "' in plugin " + plugin.getDescription().getFullName(), t);
			}
			return true;
		}
		return false;
	}

	private void loadPlugins() {
		File folder = new File("plugins");
		folder.mkdirs();
		File[] jars = folder.listFiles();
		// Jars load and enable in file-name order, and nothing orders them by depend, softdepend
		// or loadbefore as Bukkit does.
		Arrays.sort(jars);
		for (File jar : jars) {
			if (!jar.getName().endsWith(".jar"))
				continue;
			try {
				PluginDescriptionFile description;
				try (JarFile jarFile = new JarFile(jar)) {
					description = new PluginDescriptionFile(jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
				}
				URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, CraftServer.class.getClassLoader());
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
				plugin.init(this, this, description, jar, new File(folder, description.getName()));
				plugins.add(plugin);
			} catch (Exception e) {
				LOG.log(Level.SEVERE, "Could not load '" + jar.getPath() + "' in folder 'plugins'", e);
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
			plugin.setEnabled(true);
			try {
				plugin.onEnable();
			} catch (Throwable t) {
				LOG.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
			}
		}
	}

	@Override
	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled())
			return;
		plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
		plugin.setEnabled(false);
		try {
			plugin.onDisable();
		} catch (Throwable t) {
			LOG.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
		}
		scheduler.cancelTasks(plugin);
		pluginManager.unregister(plugin);
	}

	private void disablePlugins() {
		for (int i = plugins.size() - 1; i >= 0; i--)
			disablePlugin(plugins.get(i));
	}

	/** As a server's /reload: every plug-in disabled, then loaded again as new instances. */
	private void reload() {
		disablePlugins();
		plugins.clear();
		pluginManager.clear();
		recipes.clear();
		loadPlugins();
		LOG.info("Reload complete.");
	}

	@Override
	public String getVersion() {
		return "git-Bukkit-standin (MC: " + System.getProperty("minecraft.version", "1.11.2") + ")";
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// A new copy on each call, where CraftBukkit returns an unmodifiable view of its live
		// player list.
		return new ArrayList<Player>(online);
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact name, ignoring case, is found, while Bukkit's getPlayer also falls back to
		// an online player whose name begins with the given text.
		for (Player player : online)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	@Override
	public boolean addRecipe(Recipe recipe) {
		return recipes.add(recipe);
	}
}
