/*
 * Enables the plugin. It builds a fixed property map, prepares config.yml and the scripts folder,
 * checks the server version, registers the listeners, the eitems command and its permissions, sets
 * up NBT reflection and loads the custom items. The version check or a failed reflection setup
 * ends enable by disabling the plugin, while a failed item load is only logged. A repeating task
 * then hands each online player's held and worn enhanced items to their scripts. reload() repeats
 * the config and item steps at runtime from emptied collections, and onDisable gives each loaded
 * script the plugin before the static instance is cleared.
 */
package net.SollaVan.EnhancedItems;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.SollaVan.EnhancedItems.command.CommandBase;
import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.item.EnhancedItemLoader;
import net.SollaVan.EnhancedItems.item.Recipe;
import net.SollaVan.EnhancedItems.nbt.NBTHelper;
import net.SollaVan.EnhancedItems.script.Script;
import net.SollaVan.EnhancedItems.script.ScriptLoader;
import net.SollaVan.EnhancedItems.script.event.ScriptEvent;
import net.SollaVan.EnhancedItems.util.EnhancedItemUtil;
import net.SollaVan.EnhancedItems.util.StringUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class EnhancedItems extends JavaPlugin {

	/**
	 * Static so other classes can read it without the instance; set again from the itemUpdating
	 * config key on every enable and reload.
	 */
	public static boolean itemUpdating = true;

	/**
	 * Filled on enable with five fixed keys that setProperty refuses to overwrite.
	 */
	private Map<String, String> properties;
	/**
	 * Emptied by reload(); the craft listener checks every entry on each crafting preparation.
	 */
	private List<Recipe> recipes;

	/**
	 * Null before the first enable and after disable; the static info and warn helpers need it to
	 * be set.
	 */
	private static EnhancedItems instance;

	@Override
	public void onEnable() {
		// Set first so anything called later during enable can reach the plugin through
		// getInstance().
		instance = this;

		recipes = new ArrayList<Recipe>();
		properties = new HashMap<String, String>();

		getLogger().info("Setting plugin properties");
		properties.put("name", "Enhanced Items");
		properties.put("version", getDescription().getVersion());
		properties.put("stable", "false");
		properties.put("type", "plugin");
		properties.put("author", "ExampleDev");

		getLogger().info("Loading configuration files");
		// saveDefaultConfig writes the bundled default only when no config.yml exists, so a
		// server's edited file is kept.
		File config = new File(getDataFolder(), "config.yml");
		if (!config.exists())
			saveDefaultConfig();

		File scripts = new File(getDataFolder(), "scripts");
		if (!scripts.exists())
			scripts.mkdir();

		getLogger().info("Loading configurations");
		// A missing key reads as false.
		itemUpdating = getConfig().getBoolean("itemUpdating");

		getLogger().info("Checking version compatibility");
		// Disables only when the server version string lacks "1.11" and safetyMode is on; with
		// safetyMode off the else branch warns on every enable, whatever the version. Example:
		// "1.12" with safetyMode true disables, while "1.11.2" with safetyMode true passes without
		// a warning.
		if(!Bukkit.getVersion().contains("1.11") && getConfig().getBoolean("safetyMode")) {
			getLogger().warning("Enhanced Items v" + getProperty("version") + " does not support your server's version. You can bypass the compatibility check in the config.yml. The plugin will now be disabled.");
			getPluginLoader().disablePlugin(this);
			return;
		} else if(!getConfig().getBoolean("safetyMode")) {
			getLogger().warning("Safety mode is disabled. Please note that support will be unavailable as long as it is disabled and you're are using an unsupported version. Proceed with caution.");
		}

		// stable is set to "false" above, so this warning is printed on every enable.
		if(!Boolean.parseBoolean(getProperty("stable")))
			getLogger().warning("You are using an unstable version of Enhanced Items. Bugs may occur and certain features may not work properly. Proceed with caution.");

		getLogger().info("Registering event listeners");
		getServer().getPluginManager().registerEvents(new EnhancedItemsEvents(), this);
		getServer().getPluginManager().registerEvents(new ScriptEvents(), this);

		try {
			// Runs before any item is loaded or updated; on failure the plugin disables and
			// returns, so no later step runs.
			NBTHelper.initializeReflection();
		} catch (Exception e) {
			getLogger().warning("Something went wrong during the Enhanced Items reflection initialization. To prevent issues, the plugin will now be disabled.");
			e.printStackTrace();
			getPluginLoader().disablePlugin(this);
			return;
		}

		try {
			// A failure here is only logged, so the command, permissions and repeating task below
			// are still registered.
			EnhancedItemLoader.loadItems(false);
		} catch (Exception e) {
			getLogger().warning("Something went wrong while loading the custom items. Please check your items.yml file and do /eitems reload to reload the custom items.");
			e.printStackTrace();
		}

		getLogger().info("Registering command classes");
		getCommand("eitems").setExecutor(new CommandBase());

		getLogger().info("Registering permissions");
		getServer().getPluginManager().addPermission(new Permission("eitems"));
		getServer().getPluginManager().addPermission(new Permission("eitems.give"));
		getServer().getPluginManager().addPermission(new Permission("eitems.reload"));
		getServer().getPluginManager().addPermission(new Permission("eitems.create"));
		getServer().getPluginManager().addPermission(new Permission("eitems.remove"));
		getServer().getPluginManager().addPermission(new Permission("eitems.setproperty"));
		getServer().getPluginManager().addPermission(new Permission("eitems.addflag"));
		getServer().getPluginManager().addPermission(new Permission("eitems.removeflag"));
		getServer().getPluginManager().addPermission(new Permission("eitems.addattribute"));
		getServer().getPluginManager().addPermission(new Permission("eitems.removeattribute"));
		getServer().getPluginManager().addPermission(new Permission("eitems.adjustattribute"));

		// Runs only after the items have been loaded.
		EnhancedItemUtil.updateItems();

		// The system property outlives the plugin within the same JVM, so finding it set means
		// this enable follows an earlier one without a restart, as with /reload.
		if (System.getProperty("EnhancedItemsLoaded") != null)
			getLogger().warning("Please note that /reload is unsafe and may cause issues. Please use /eitems reload to properly reload the plugin. You will not receive support until you restart the server.");

		getLogger().info("Enhanced Items v" + getProperty("version") + " has been enabled.");
		// Set after the check above so a first enable never warns.
		System.setProperty("EnhancedItemsLoaded", "true");

		// Runs on the main thread every 60 ticks, about three seconds at 20 ticks per second,
		// first after 60 ticks.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				for (Player player : Bukkit.getOnlinePlayers()) {
					// All six slots are resolved up front; a null result skips that slot's block
					// below.
					EnhancedItem mainHand = EnhancedItemUtil.getItem(player.getInventory().getItemInMainHand());
					EnhancedItem offHand = EnhancedItemUtil.getItem(player.getInventory().getItemInOffHand());
					EnhancedItem head = EnhancedItemUtil.getItem(player.getInventory().getHelmet());
					EnhancedItem chest = EnhancedItemUtil.getItem(player.getInventory().getChestplate());
					EnhancedItem legs = EnhancedItemUtil.getItem(player.getInventory().getLeggings());
					EnhancedItem feet = EnhancedItemUtil.getItem(player.getInventory().getBoots());

					if(mainHand != null) {
						for(Script script : mainHand.getScripts()) {
							for(Method method : script.getListeners()) {
								// Picks listener methods with exactly one parameter whose declared
								// type is PlayerCarryItem or a supertype of it; other listeners of
								// the script are not called for this event.
								if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerCarryItem.class)) {
									try {
										// The stack is read again from the slot and passed with
										// the slot name; any exception from a listener is
										// swallowed, so the remaining listeners, slots and players
										// still run.
										method.invoke(script, new ScriptEvent.PlayerCarryItem(player, player.getInventory().getItemInMainHand(), mainHand, "mainhand"));
									} catch(Exception e) {}
								}
							}
						}
					}

					if(offHand != null) {
						for(Script script : offHand.getScripts()) {
							for(Method method : script.getListeners()) {
								if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerCarryItem.class)) {
									try {
										method.invoke(script, new ScriptEvent.PlayerCarryItem(player, player.getInventory().getItemInOffHand(), offHand, "offhand"));
									} catch(Exception e) {}
								}
							}
						}
					}

					if(head != null) {
						for(Script script : head.getScripts()) {
							for(Method method : script.getListeners()) {
								if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerCarryItem.class)) {
									try {
										method.invoke(script, new ScriptEvent.PlayerCarryItem(player, player.getInventory().getHelmet(), head, "head"));
									} catch(Exception e) {}
								}
							}
						}
					}

					if(chest != null) {
						for(Script script : chest.getScripts()) {
							for(Method method : script.getListeners()) {
								if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerCarryItem.class)) {
									try {
										method.invoke(script, new ScriptEvent.PlayerCarryItem(player, player.getInventory().getChestplate(), chest, "chest"));
									} catch(Exception e) {}
								}
							}
						}
					}

					if(legs != null) {
						for(Script script : legs.getScripts()) {
							for(Method method : script.getListeners()) {
								if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerCarryItem.class)) {
									try {
										method.invoke(script, new ScriptEvent.PlayerCarryItem(player, player.getInventory().getLeggings(), legs, "legs"));
									} catch(Exception e) {}
								}
							}
						}
					}

					if(feet != null) {
						for(Script script : feet.getScripts()) {
							for(Method method : script.getListeners()) {
								if(method.getParameterTypes() != null && method.getParameterCount() == 1 && method.getParameterTypes()[0].isAssignableFrom(ScriptEvent.PlayerCarryItem.class)) {
									try {
										method.invoke(script, new ScriptEvent.PlayerCarryItem(player, player.getInventory().getBoots(), feet, "feet"));
									} catch(Exception e) {}
								}
							}
						}
					}
				}
			}
		}, 60L, 60L);
	}

	@Override
	public void onDisable() {
		// Each loaded script gets its onDisable while getInstance() still returns this plugin.
		for(Script script : ScriptLoader.getLoadedScripts()) {
			script.onDisable(this);
		}

		instance = null;
		getLogger().info("Enhanced Items v" + getProperty("version") + " has been disabled.");
	}

	/*
	 * This is a custom method that reloads the plugin without the use of the
	 * Bukkit reload. This method is used by the /eitems reload command.
	 */
	public void reload() {
		// Recipes, items, quarantined items and scripts are cleared first so the load below starts
		// from empty collections.
		recipes.clear();

		EnhancedItemLoader.getLoadedItems().clear();
		EnhancedItemLoader.getQuarantinedItems().clear();

		ScriptLoader.getLoadedScripts().clear();

		getLogger().info("Reloading Enhanced Items v" + getProperty("version"));

		getLogger().info("Loading configuration files");
		File config = new File(getDataFolder(), "config.yml");
		if (!config.exists()) {
			saveDefaultConfig();
		} else {
			try {
				// Rereads the existing file into the current configuration; the default file is
				// written only when none exists.
				getConfig().load(config);
			} catch(Exception e) {
				getLogger().warning("An unexpected error occured whilst reloading the config.yml file. Values will be default.");
				e.printStackTrace();
			}
		}

		File scripts = new File(getDataFolder(), "scripts");
		if (!scripts.exists())
			scripts.mkdir();

		getLogger().info("Loading configurations");
		itemUpdating = getConfig().getBoolean("itemUpdating");

		try {
			// Passes true where onEnable passes false; a failure is only logged and the reload
			// carries on.
			EnhancedItemLoader.loadItems(true);
		} catch (Exception e) {
			getLogger().warning("Something went wrong while loading the custom items. Please check your items.yml file and do /eitems reload to reload the custom items.");
			e.printStackTrace();
		}

		// Reapplies the freshly loaded items, as on enable.
		EnhancedItemUtil.updateItems();

		getLogger().info("Enhanced Items v" + getProperty("version") + " has been reloaded.");
	}

	/**
	 * Returns null while the plugin is not enabled.
	 */
	public static EnhancedItems getInstance() {
		return instance;
	}

	/*
	 * Logging methods
	 */
	public static void info(String message) {
		// Throws NullPointerException if called while disabled, since getInstance() is then null.
		getInstance().getLogger().info(message);
	}

	public static void warn(String message) {
		getInstance().getLogger().warning(message);
	}

	public String getProperty(String key) {
		// Returns null for a key that was never set.
		return properties.get(key);
	}

	public void setProperty(String key, String value) {
		// The five keys written on enable are read-only here: a call with any of them is ignored,
		// while other keys are added or replaced. Example: setProperty("version", "x") does
		// nothing, while setProperty("theme", "dark") stores it.
		if (!StringUtil.equalsAny(key, "name", "version", "stable", "type", "author"))
			properties.put(key, value);
	}

	/**
	 * Returns the live list, so changes made by callers affect what the craft listener checks.
	 */
	public List<Recipe> getRecipes() {
		return recipes;
	}

	/**
	 * Duplicates are not filtered; recipes added later are checked after earlier ones.
	 */
	public void addRecipe(Recipe recipe) {
		recipes.add(recipe);
	}
}
