/*
 * Compares crafting grids with plugin recipes, and registers shaped recipes with the server and
 * with the plugin. Both comparisons walk the grid by index against recipe.getRecipe(), so that
 * array needs at least as many entries as the grid.
 */
package net.SollaVan.EnhancedItems.util;

import net.SollaVan.EnhancedItems.EnhancedItems;
import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.item.Recipe;
import net.SollaVan.EnhancedItems.nbt.NBTHelper;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class RecipeUtil
{
	/**
	 * Checks material only; a slot empty in either the grid or the recipe is not compared, so an
	 * all-empty grid matches any recipe.
	 */
	public static boolean matches(ItemStack[] items, Recipe recipe)
	{
		boolean match = true;
		for (int i = 0; i < items.length; i++)
		{
			ItemStack item1 = items[i];
			ItemStack item2 = recipe.getRecipe()[i];
			if (item1 != null && item2 != null)
			{
				if (item1.getType() != item2.getType())
				{
					match = false;
				}
			}
		}
		return match;
	}

	/**
	 * Compares item names only where both slots are filled. A plain item where the recipe wants a
	 * configured one fails at once; a configured item where the recipe wants a plain one is
	 * accepted; two configured items must share a name; two plain items pass, since materials are
	 * left to matches.
	 */
	public static boolean matchesExact(ItemStack[] items, Recipe recipe)
	{
		boolean match = true;
		for (int i = 0; i < items.length; i++)
		{
			ItemStack item1 = items[i];
			ItemStack item2 = recipe.getRecipe()[i];
			if (item1 != null && item2 != null)
			{
				String name1 = NBTHelper.getName(item1);
				String name2 = NBTHelper.getName(item2);
				EnhancedItem eitem1 = EnhancedItemUtil.getItem(name1);
				EnhancedItem eitem2 = EnhancedItemUtil.getItem(name2);
				if (!(eitem1 == null && eitem2 == null))
				{
					if (eitem1 == null && eitem2 != null)
					{
						match = false;
						break;
					}
					if (eitem1 != null && eitem2 != null)
					{
						if (!eitem1.getProperty("name").equals(eitem2.getProperty("name")))
						{
							match = false;
						}
					}
				}
			}
		}
		return match;
	}

	public static void registerShapedRecipe(Recipe recipe)
	{
		String top = recipe.getTop();
		String mid = recipe.getMid();
		String bot = recipe.getBot();

		// The output has no original stack, so it gets the configured state and an amount of one.
		ItemStack itemStack = EnhancedItemUtil.createItem(recipe.getOutput(), null);

		ShapedRecipe shapedRecipe = new ShapedRecipe(itemStack);
		shapedRecipe.shape(top, mid, bot);
		shapedRecipe = recipe.shapeRecipe(shapedRecipe);

		EnhancedItems.getInstance().getServer().addRecipe(shapedRecipe);
		// The recipe is also kept in the plugin's own list.
		EnhancedItems.getInstance().addRecipe(recipe);
	}
}
