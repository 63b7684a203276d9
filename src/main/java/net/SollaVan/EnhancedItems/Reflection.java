package net.SollaVan.EnhancedItems;

import org.bukkit.Bukkit;

/**
 * Finds classes in the running server's versioned packages, such as net.minecraft.server.v1_11_R1.
 */
public class Reflection {

	/**
	 * The version is the last part of the server class's package, for example v1_11_R1.
	 */
	private static String getVersion() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		return Class.forName("net.minecraft.server." + getVersion() + "." + name);
	}

	public static Class<?> getOBCClass(String name) throws ClassNotFoundException {
		return Class.forName("org.bukkit.craftbukkit." + getVersion() + "." + name);
	}
}
