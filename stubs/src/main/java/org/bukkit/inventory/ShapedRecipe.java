// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private String[] rows = new String[0];
	private final Map<Character, Material> ingredients = new HashMap<Character, Material>();

	public ShapedRecipe(ItemStack result) {
		this.result = result.clone();
	}

	public ShapedRecipe shape(String... rows) {
		this.rows = rows.clone();
		return this;
	}

	/**
	 * Any key is taken, even one absent from the shape, unlike Bukkit, which throws
	 * IllegalArgumentException.
	 */
	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ShapedRecipe setIngredient(char key, MaterialData ingredient) {
		return setIngredient(key, ingredient.getItemType());
	}

	public String[] getShape() {
		return rows.clone();
	}

	public Map<Character, Material> getIngredientMap() {
		return ingredients;
	}

	@Override
	public ItemStack getResult() {
		return result.clone();
	}
}
