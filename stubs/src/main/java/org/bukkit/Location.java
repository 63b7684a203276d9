// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit;

/** Where an entity stands. The stand-in has no world, so a location holds nothing. */
public class Location {
}
