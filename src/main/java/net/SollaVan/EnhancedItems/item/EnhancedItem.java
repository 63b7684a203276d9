/*
 * Holds one custom item's definition: string properties in a map keyed by name, plus ordered lists
 * of attributes, flags, recipes and scripts that callers fill through the add methods. The getters
 * hand back the item's own lists, not copies, so a caller that changes a returned list changes the
 * item.
 */
package net.SollaVan.EnhancedItems.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.SollaVan.EnhancedItems.script.Script;

public class EnhancedItem {

    private Map<String, String> properties = new HashMap<String, String>();
    private List<Attribute> attributes = new ArrayList<Attribute>();
    private List<String> flags = new ArrayList<String>();
    private List<Recipe> recipes = new ArrayList<Recipe>();
    private List<Script> scripts = new ArrayList<Script>();

    /**
     * Setting a key again replaces its value; a null value is stored, so hasProperty is true while
     * getProperty gives null.
     */
    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /**
     * Returns null for a property that has not been set.
     */
    public String getProperty(String key) {
        return properties.get(key);
    }

    public boolean hasProperty(String key) {
        return properties.containsKey(key);
    }

    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Duplicates are kept: adding the same flag twice stores it twice.
     */
    public void addFlag(String flag) {
        flags.add(flag);
    }

    public List<String> getFlags() {
        return flags;
    }

    public void addRecipe(Recipe recipe) {
        recipes.add(recipe);
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    public void addScript(Script script) {
        scripts.add(script);
    }

    public List<Script> getScripts() {
        return scripts;
    }

}
