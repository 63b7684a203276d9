/*
 * Reads items.yml from the plugin's data folder, copying the bundled default first if the file is
 * absent, and turns each entry under the items section into an EnhancedItem carrying properties,
 * attributes, hide flags and recipes. Entries without a properties block go to the quarantine list
 * and the rest go to the loaded list. After every entry is read, scripts are loaded and then each
 * recipe of each loaded item is registered. The static lists, configuration and file are shared
 * state behind the getters, so loadItems must first run with reload false before any other method.
 */
package net.SollaVan.EnhancedItems.item;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.SollaVan.EnhancedItems.EnhancedItems;
import net.SollaVan.EnhancedItems.script.ScriptLoader;
import net.SollaVan.EnhancedItems.util.RecipeUtil;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class EnhancedItemLoader {

    /**
     * Parsed contents of items.yml, replaced on every load; null until the first load.
     */
    private static FileConfiguration items;
    private static File itemsFile;

    /**
     * Items that parsed successfully, in configuration key order; exists and recipe registration
     * both read this list.
     */
    private static List<EnhancedItem> loadedItems;
    /**
     * Items whose entry had no properties block; they carry only their name.
     */
    private static List<EnhancedItem> quarantinedItems;

    /**
     *
     * @throws Exception if there are any exceptions thrown while loading
     */
    public static void loadItems(boolean reload) throws Exception {
        // Only a first load creates the lists; a reload keeps the existing instances and appends
        // to them, so the first call must pass false for the adds below to have lists.
        if (!reload) {
            loadedItems = new ArrayList<EnhancedItem>();
            quarantinedItems = new ArrayList<EnhancedItem>();
        }
        itemsFile = new File(EnhancedItems.getInstance().getDataFolder(), "items.yml");
        if (!itemsFile.exists()) {
            // saveResource with false leaves an existing file untouched, and it is only reached
            // here when the file is missing.
            EnhancedItems.getInstance().saveResource("items.yml", false);
        }
        items = YamlConfiguration.loadConfiguration(itemsFile);

        EnhancedItems.info("Loading custom items");

        // A missing top-level section aborts the whole load with an exception before any item is
        // read.
        if (items.getConfigurationSection("items") == null) {
            throw new NullPointerException("Configuration section 'items' does not exist");
        }

        // getKeys(false) returns only direct children, so each key is one item name.
        for (String name : items.getConfigurationSection("items").getKeys(false)) {
            EnhancedItems.info("Loading custom item: " + name);
            String path = "items." + name + ".";

            EnhancedItem ei = new EnhancedItem();

            // The name is set before the properties check so a quarantined entry still records
            // which key it came from.
            ei.setProperty("name", name);

            if (!items.contains(path + "properties")) {
                EnhancedItems.warn("Failed to load custom item: " + name);
                quarantinedItems.add(ei);
                continue;
            }

            // Material is read without a presence check, so it is null when the key is absent.
            ei.setProperty("material", items.getString(path + "properties.material"));

            // displayName and lore fall back to fixed placeholder text when absent; the other
            // optional properties are simply left unset.
            if (hasProperty(name, "displayName")) {
                ei.setProperty("displayName", items.getString(path + "properties.displayName"));
            } else {
                ei.setProperty("displayName", "My Cool Item");
            }

            if (hasProperty(name, "unbreakable")) {
                ei.setProperty("unbreakable", items.getString(path + "properties.unbreakable"));
            }

            if (hasProperty(name, "identifier")) {
                ei.setProperty("identifier", items.getString(path + "properties.identifier"));
            }

            if (hasProperty(name, "lore")) {
                ei.setProperty("lore", items.getString(path + "properties.lore"));
            } else {
                ei.setProperty("lore", "My Cool Lore");
            }

            if (hasProperty(name, "canRepair")) {
                ei.setProperty("canRepair", items.getString(path + "properties.canRepair"));
            }

            if (hasProperty(name, "canModify")) {
                ei.setProperty("canModify", items.getString(path + "properties.canModify"));
            }

            if (items.contains(path + "attributes")) {
                // Each child key is an attribute name; its slot is normalised by the Attribute
                // constructor.
                for (String att : items.getConfigurationSection(path + "attributes").getKeys(false)) {
                    Object value = items.get(path + "attributes." + att + ".value");
                    String slot = items.getString(path + "attributes." + att + ".slot");
                    Attribute attribute = new Attribute(att, slot, value);
                    ei.addAttribute(attribute);
                }
            }

            if (items.contains(path + "hideFlags")) {
                List<String> flags = items.getStringList(path + "hideFlags");
                for (String flag : flags) {
                    ei.addFlag(flag);
                }
            }

            if (items.contains(path + "recipes")) {
                // Each child key is one recipe with three row strings and a values map from row
                // symbol to ingredient name, for example top "DDD" with values D: DIAMOND.
                for (String recipeName : items.getConfigurationSection(path + "recipes").getKeys(false)) {
                    String top = items.getString(path + "recipes." + recipeName + ".top");
                    String mid = items.getString(path + "recipes." + recipeName + ".mid");
                    String bot = items.getString(path + "recipes." + recipeName + ".bot");

                    Map<String, String> values = new HashMap<String, String>();
                    for (String key : items.getConfigurationSection(path + "recipes." + recipeName + ".values").getKeys(false)) {
                        values.put(key, items.getString(path + "recipes." + recipeName + ".values." + key));
                    }

                    Recipe recipe = new Recipe(values, top, mid, bot, ei);
                    ei.addRecipe(recipe);
                }
            }

            loadedItems.add(ei);
        }

        // Load the scripts
        ScriptLoader.loadScripts(reload);

        // Load the recipes
        EnhancedItems.info("Shaping recipes");
        // Registration runs over the whole loaded list after every entry is parsed and scripts are
        // loaded, so on a reload it also covers entries kept from earlier loads.
        for (EnhancedItem i : loadedItems) {
            for (Recipe r : i.getRecipes()) {
                RecipeUtil.registerShapedRecipe(r);
            }
        }
    }

    public static List<EnhancedItem> getLoadedItems() {
        return loadedItems;
    }

    public static List<EnhancedItem> getQuarantinedItems() {
        return quarantinedItems;
    }

    /**
     * Linear scan by the name property of loaded items only; quarantined items never match.
     */
    public static boolean exists(String name) {
        for (EnhancedItem ei : loadedItems) {
            if (ei.getProperty("name").equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static FileConfiguration getItemsConfiguration() {
        return items;
    }

    public static File getItemsFile() {
        return itemsFile;
    }

    /**
     *
     * @param item Name of the item
     * @param property Property's name to check
     * @return True if the given item has the property, false if not
     */
    private static boolean hasProperty(String item, String property) {
        // Checks the key path directly, so a property set to any value, including false, counts as
        // present.
        return items.contains("items." + item + ".properties." + property);
    }

}
