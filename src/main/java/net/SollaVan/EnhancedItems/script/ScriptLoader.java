/*
 * Reads the script class names configured for each loaded item, loads each class once through its
 * own class loader, and attaches the instances to the items. Instances are cached in a static list
 * keyed by class name, so items naming the same class share one object and a reload reuses it.
 * Items come from EnhancedItemLoader, so only items already loaded there get scripts.
 */
package net.SollaVan.EnhancedItems.script;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.SollaVan.EnhancedItems.EnhancedItems;
import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.item.EnhancedItemLoader;

import org.bukkit.plugin.java.JavaPlugin;

public class ScriptLoader
{
	private static List<Script> loadedScripts = new ArrayList<Script>();

	/**
	 * When isReload is false the cache is discarded, so every script class is loaded anew; when it
	 * is true the cache is kept, getScript returns the existing instances, and their onEnable does
	 * not run again.
	 */
	public static void loadScripts(boolean isReload)
	{
		if (!isReload)
		{
			loadedScripts = new ArrayList<Script>();
		}
		EnhancedItems.info("Loading scripts");
		for (EnhancedItem item : EnhancedItemLoader.getLoadedItems())
		{
			// Script names come from the string list at items.<name>.scripts; for example, an item
			// named sword reads items.sword.scripts.
			List<String> scriptList = EnhancedItemLoader.getItemsConfiguration().getStringList("items." + item.getProperty("name") + ".scripts");
			if (scriptList != null && scriptList.size() > 0)
			{
				for (String scriptName : scriptList)
				{
					Script script = null;
					// A failing script is logged and skipped, so the remaining scripts and items
					// still load.
					try
					{
						script = loadScript(scriptName);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					if (script != null)
					{
						item.addScript(script);
					}
				}
			}
		}
	}

	private static Script loadScript(String scriptName) throws Exception
	{
		Script script;
		ScriptClassLoader classLoader = null;
		try
		{
			// A cached instance is returned before any class loader is created.
			if (getScript(scriptName) != null)
			{
				return getScript(scriptName);
			}

			EnhancedItems.info("Loading script: " + scriptName);

			File scriptsFile = new File(EnhancedItems.getInstance().getDataFolder().getAbsolutePath(), "scripts/");
			File spigotFile = getSpigotJar();
			File pluginFile = getPluginJar();

			// Each script gets its own loader over the plugin jar, the server API jar and the
			// scripts folder, so scriptName must be a fully qualified class name found under
			// scripts/.
			classLoader = new ScriptClassLoader(new URL[] {pluginFile.toURI().toURL(), spigotFile.toURI().toURL(), scriptsFile.toURI().toURL()});
			Class<?> clazz = classLoader.loadClass(scriptName);

			// Only direct subclasses of Script pass; a class extending another Script subclass is
			// rejected here.
			if (!clazz.getSuperclass().getName().equals("net.SollaVan.EnhancedItems.script.Script"))
			{
				EnhancedItems.warn(scriptName + ".class does not extend Script. The script will not be loaded.");
				classLoader.close();
				return null;
			}

			// newInstance needs an accessible no-argument constructor.
			script = (Script) clazz.newInstance();
			// getMethods yields public methods, inherited ones included, so a handler must be
			// public to be registered.
			for (Method method : script.getClass().getMethods())
			{
				if (method.isAnnotationPresent(ScriptEvent.class))
				{
					script.addListener(method);
				}
			}
			script.onEnable(EnhancedItems.getInstance());
			// Listed only once enabled. The loader stays open, since the script may load more of
			// its classes later.
			loadedScripts.add(script);
		} catch (Exception e)
		{
			if (classLoader != null)
			{
				classLoader.close();
			}
			// Any failure, including one thrown by onEnable, surfaces as this message with the
			// script name, and the failure as its cause.
			throw new Exception("Something went wrong while trying to load the script '" + scriptName + "'. Is it up to date?", e);
		}
		return script;
	}

	/**
	 * Returns the first match, or null; only instances whose onEnable completed are in the list.
	 */
	public static Script getScript(String name)
	{
		// Matches on the fully qualified class name.
		for (Script script : loadedScripts)
		{
			if (script.getClass().getName().equals(name))
			{
				return script;
			}
		}
		return null;
	}

	/**
	 * Finds the jar holding the Bukkit JavaPlugin class from its code source, or returns null if
	 * that location is not a valid URI.
	 */
	private static File getSpigotJar()
	{
		try
		{
			return new File(JavaPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
		} catch (URISyntaxException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same lookup as getSpigotJar, for the jar holding this plugin's main class.
	 */
	private static File getPluginJar()
	{
		try
		{
			return new File(EnhancedItems.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
		} catch (URISyntaxException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static List<Script> getLoadedScripts()
	{
		return loadedScripts;
	}
}
