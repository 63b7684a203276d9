// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package net.minecraft.server.v1_11_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
	private List<NBTBase> list = new ArrayList<NBTBase>();

	public NBTTagList() {
		super(null);
	}

	public void add(NBTBase element) {
		list.add(element);
	}

	@Override
	public NBTTagList clone() {
		NBTTagList copy = new NBTTagList();
		for (NBTBase element : list)
			copy.add(element.clone());
		return copy;
	}

	@Override
	public String toString() {
		return list.toString();
	}
}
