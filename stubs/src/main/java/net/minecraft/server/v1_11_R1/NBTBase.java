// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package net.minecraft.server.v1_11_R1;

import java.util.Arrays;

/** One NBT value: a string, a number or an array; compounds and lists extend it. */
public class NBTBase implements Cloneable {
	final Object value;

	NBTBase(Object value) {
		this.value = value;
	}

	@Override
	public NBTBase clone() {
		if (value instanceof byte[])
			return new NBTBase(((byte[]) value).clone());
		if (value instanceof int[])
			return new NBTBase(((int[]) value).clone());
		return this;
	}

	@Override
	public String toString() {
		if (value instanceof String)
			return '"' + (String) value + '"';
		if (value instanceof byte[])
			return Arrays.toString((byte[]) value);
		if (value instanceof int[])
			return Arrays.toString((int[]) value);
		return String.valueOf(value);
	}
}
