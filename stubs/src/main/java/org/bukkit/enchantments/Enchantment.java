// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.enchantments;

/** An enchantment on a stack. The stand-in's console gives none, so it has no kinds. */
public abstract class Enchantment {
}
