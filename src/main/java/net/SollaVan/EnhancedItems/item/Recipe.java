/*
 * Describes one crafting recipe as three row strings whose characters are symbols, a map from each
 * symbol to a material or custom item name, and the item it produces. getRecipe expands the rows
 * into a nine-cell ItemStack grid and shapeRecipe fills a Bukkit ShapedRecipe's ingredients. Both
 * treat a space as air and resolve any other symbol first as a vanilla Material name, otherwise as
 * a custom item built through EnhancedItemUtil.
 */
package net.SollaVan.EnhancedItems.item;

import java.util.HashMap;
import java.util.Map;

import net.SollaVan.EnhancedItems.util.EnhancedItemUtil;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class Recipe {

    /**
     * The initial empty map is always replaced by the constructor's argument.
     */
    private Map<String, String> values = new HashMap<String, String>();

    private String top, mid, bot;
    private EnhancedItem output;

    /**
     * The values map is stored as the same reference passed in.
     */
    public Recipe(Map<String, String> values, String top, String mid, String bot, EnhancedItem output) {
        this.values = values;
        this.top = top;
        this.mid = mid;
        this.bot = bot;
        this.output = output;
    }

    /**
     * Cells fill left to right across top, then mid, then bot, so the three rows together must
     * hold at most nine characters. Example: top "D D", mid " S ", bot " S " with D: DIAMOND and
     * S: STICK gives diamond, air, diamond, air, stick, air, air, stick, air. Shorter rows leave
     * the trailing cells null.
     */
    public ItemStack[] getRecipe() {
        ItemStack[] items = new ItemStack[9];
        int cell = 0;

        for (char ch : top.toCharArray()) {
            String v = String.valueOf(ch);
            if (v.equals(" ")) {
                items[cell] = new ItemStack(Material.AIR);
                cell++;
            } else {
                // getMaterial returns null when the mapped name is not a Material constant name,
                // which sends the symbol to the custom item branch.
                final Material material = Material.getMaterial(values.get(v));
                if (material != null) { // It is (probably) a vanilla item
                    items[cell] = new ItemStack(material);
                } else { // It is (probably) a custom item
                    items[cell] = EnhancedItemUtil.createItem(EnhancedItemUtil.getItem(values.get(v)), null);
                }
                cell++;
            }
        }

        // The cell counter carries on from the top row, so the middle row starts wherever the top
        // row ended.
        for (char ch : mid.toCharArray()) {
            String v = String.valueOf(ch);
            if (v.equals(" ")) {
                items[cell] = new ItemStack(Material.AIR);
                cell++;
            } else {
                final Material material = Material.getMaterial(values.get(v));
                if (material != null) {
                    items[cell] = new ItemStack(material);
                } else {
                    items[cell] = EnhancedItemUtil.createItem(EnhancedItemUtil.getItem(values.get(v)), null);
                }
                cell++;
            }
        }

        for (char ch : bot.toCharArray()) {
            String v = String.valueOf(ch);
            if (v.equals(" ")) {
                items[cell] = new ItemStack(Material.AIR);
                cell++;
            } else {
                final Material material = Material.getMaterial(values.get(v));
                if (material != null) {
                    items[cell] = new ItemStack(material);
                } else {
                    items[cell] = EnhancedItemUtil.createItem(EnhancedItemUtil.getItem(values.get(v)), null);
                }
                cell++;
            }
        }

        return items;
    }

    /**
     * The given recipe is expected to already have its shape set from these same rows, since
     * setIngredient keys ingredients by the shape's characters.
     */
    public ShapedRecipe shapeRecipe(ShapedRecipe shapedRecipe) {
        for (char ch : top.toCharArray()) {
            String v = String.valueOf(ch);
            if (v.equals(" ")) {
                // Each space symbol is given AIR as its ingredient.
                shapedRecipe.setIngredient(ch, Material.AIR);
            } else {
                final Material material = Material.getMaterial(values.get(v));
                if (material != null) {
                    shapedRecipe.setIngredient(ch, material);
                } else {
                    final ItemStack item = EnhancedItemUtil.createItem(EnhancedItemUtil.getItem(values.get(v)), null);
                    // Only the created stack's MaterialData is passed, so the ingredient is
                    // matched by material and data value rather than by the whole custom stack.
                    shapedRecipe.setIngredient(ch, item.getData());
                }
            }
        }

        // Same resolution as the top row; unlike getRecipe, no cell position is tracked, only the
        // symbol matters.
        for (char ch : mid.toCharArray()) {
            String v = String.valueOf(ch);
            if (v.equals(" ")) {
                shapedRecipe.setIngredient(ch, Material.AIR);
            } else {
                final Material material = Material.getMaterial(values.get(v));
                if (material != null) {
                    shapedRecipe.setIngredient(ch, material);
                } else {
                    final ItemStack item = EnhancedItemUtil.createItem(EnhancedItemUtil.getItem(values.get(v)), null);
                    shapedRecipe.setIngredient(ch, item.getData());
                }
            }
        }

        for (char ch : bot.toCharArray()) {
            String v = String.valueOf(ch);
            if (v.equals(" ")) {
                shapedRecipe.setIngredient(ch, Material.AIR);
            } else {
                final Material material = Material.getMaterial(values.get(v));
                if (material != null) {
                    shapedRecipe.setIngredient(ch, material);
                } else {
                    final ItemStack item = EnhancedItemUtil.createItem(EnhancedItemUtil.getItem(values.get(v)), null);
                    shapedRecipe.setIngredient(ch, item.getData());
                }
            }
        }

        return shapedRecipe;
    }

    /**
     * Row strings as read from configuration, unchanged by the grid building above.
     */
    public String getTop() {
        return top;
    }

    public String getMid() {
        return mid;
    }

    public String getBot() {
        return bot;
    }

    /**
     * The EnhancedItem that owns this recipe, set when the loader builds it.
     */
    public EnhancedItem getOutput() {
        return output;
    }

}
