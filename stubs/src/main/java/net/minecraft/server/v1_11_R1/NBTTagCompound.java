// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package net.minecraft.server.v1_11_R1;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named NBT values. A missing key, or one of another type, reads as "", 0, false or an empty array. */
public class NBTTagCompound extends NBTBase {
	/**
	 * A LinkedHashMap keeps insertion order, so toString lists keys in the order they were set;
	 * the game's compound uses a hash map, so its order can differ.
	 */
	private Map<String, NBTBase> map = new LinkedHashMap<String, NBTBase>();

	public NBTTagCompound() {
		super(null);
	}

	public void set(String key, NBTBase value) {
		map.put(key, value);
	}

	/** The element itself, or null. */
	public NBTBase get(String key) {
		return map.get(key);
	}

	public void setString(String key, String value) {
		set(key, new NBTBase(value));
	}

	public void setDouble(String key, double value) {
		set(key, new NBTBase(value));
	}

	public void setByte(String key, byte value) {
		set(key, new NBTBase(value));
	}

	public void setByteArray(String key, byte[] value) {
		set(key, new NBTBase(value));
	}

	public void setInt(String key, int value) {
		set(key, new NBTBase(value));
	}

	public void setIntArray(String key, int[] value) {
		set(key, new NBTBase(value));
	}

	public void setFloat(String key, float value) {
		set(key, new NBTBase(value));
	}

	public void setShort(String key, short value) {
		set(key, new NBTBase(value));
	}

	public void setLong(String key, long value) {
		set(key, new NBTBase(value));
	}

	/** Stored as a byte, 1 or 0. */
	public void setBoolean(String key, boolean value) {
		setByte(key, (byte) (value ? 1 : 0));
	}

	private Object value(String key) {
		NBTBase element = map.get(key);
		return element == null ? null : element.value;
	}

	private Number number(String key) {
		Object value = value(key);
		return value instanceof Number ? (Number) value : 0;
	}

	public String getString(String key) {
		Object value = value(key);
		return value instanceof String ? (String) value : "";
	}

	public double getDouble(String key) {
		return number(key).doubleValue();
	}

	public byte getByte(String key) {
		return number(key).byteValue();
	}

	public byte[] getByteArray(String key) {
		Object value = value(key);
		return value instanceof byte[] ? (byte[]) value : new byte[0];
	}

	public int getInt(String key) {
		return number(key).intValue();
	}

	public int[] getIntArray(String key) {
		Object value = value(key);
		return value instanceof int[] ? (int[]) value : new int[0];
	}

	public float getFloat(String key) {
		return number(key).floatValue();
	}

	public short getShort(String key) {
		return number(key).shortValue();
	}

	public long getLong(String key) {
		return number(key).longValue();
	}

	public boolean getBoolean(String key) {
		return getByte(key) != 0;
	}

	@Override
	public NBTTagCompound clone() {
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, NBTBase> entry : map.entrySet())
			copy.set(entry.getKey(), entry.getValue().clone());
		return copy;
	}

	@Override
	public String toString() {
		// Numbers print bare here, for example Amount:8.0, where Minecraft appends a type letter
		// such as 8.0d.
		StringBuilder text = new StringBuilder("{");
		for (Map.Entry<String, NBTBase> entry : map.entrySet())
			text.append(text.length() > 1 ? "," : "").append(entry.getKey()).append(':').append(entry.getValue());
		return text.append('}').toString();
	}
}
