/*
 * Holds one item attribute as a name, an equipment slot and an untyped value read straight from
 * configuration.
 */
package net.SollaVan.EnhancedItems.item;

import net.SollaVan.EnhancedItems.util.StringUtil;

public class Attribute {

    private String name;
    private String slot;

    private Object value;

    public Attribute(String name, String slot, Object value) {
        this.name = name;
        this.slot = slot;
        // Any slot outside these six names is replaced with mainhand.
        if (!StringUtil.equalsAny(slot, "mainhand", "offhand", "head", "chest", "legs", "feet")) {
            this.slot = "mainhand";
        }
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getSlot() {
        return slot;
    }

    public Object getValue() {
        return value;
    }

}
