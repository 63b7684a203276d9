/*
 * Listens for Bukkit events to keep enhanced items updated in player inventories, ender chests and
 * opened containers. It also removes an item whose damage reaches one below its maximum, and it
 * blocks or rebuilds anvil, repair and custom-recipe results according to the item's properties.
 * Each handler works only on its event and keeps no state between events.
 */
package net.SollaVan.EnhancedItems;

import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.item.Recipe;
import net.SollaVan.EnhancedItems.nbt.NBTHelper;
import net.SollaVan.EnhancedItems.util.EnhancedItemUtil;
import net.SollaVan.EnhancedItems.util.RecipeUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("deprecation")
public class EnhancedItemsEvents implements Listener {

	// Utils
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// On join, both the player's own inventory and the ender chest are updated.
		EnhancedItemUtil.updateItems(event.getPlayer().getInventory());
		EnhancedItemUtil.updateItems(event.getPlayer().getEnderChest());
	}

	@EventHandler
	public void onInventoryOpen(InventoryOpenEvent event) {
		EnhancedItemUtil.updateItems(event.getInventory());
	}

	@EventHandler
	public void onItemPickup(final PlayerPickupItemEvent event) {
		// Delayed one tick because the picked-up stack is added to the inventory only after the
		// pickup event has run.
		Bukkit.getScheduler().scheduleSyncDelayedTask(EnhancedItems.getInstance(), new Runnable() {
			public void run() {
				EnhancedItemUtil.updateItems(event.getPlayer().getInventory());
			}
		}, 1L);
	}

	@EventHandler
	public void onItemDamage(PlayerItemDamageEvent event) {
		// Fires when the stored damage is one below the maximum, e.g. durability 250 on an item
		// whose maximum is 251. It then clears the slot of the damaged item: the held slot, an
		// armour slot (36 to 39) or the off hand (40).
		if (event.getItem().getDurability() == event.getItem().getType().getMaxDurability() - 1) {
			event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ITEM_SHIELD_BREAK, 1.0F, 1.0F);
			for (int slot : new int[] { event.getPlayer().getInventory().getHeldItemSlot(), 36, 37, 38, 39, 40 })
				if (event.getItem().equals(event.getPlayer().getInventory().getItem(slot))) {
					event.getPlayer().getInventory().setItem(slot, null);
					break;
				}
		}
	}

	// Properties
	@EventHandler
	public void onPrepareAnvil(PrepareAnvilEvent event) {
		// Only the first anvil slot decides whether the result is allowed.
		ItemStack itemStack = event.getInventory().getItem(0);
		if (itemStack != null) {

			// Getting first item
			EnhancedItem item = EnhancedItemUtil.getItem(itemStack);

			if (item == null)
				return;

			// Check if can modify this type of item
			if (!Boolean.parseBoolean(item.getProperty("canModify"))) {
				// A missing canModify property parses as false, so the result is blanked as well;
				// updateInventory resends the inventory so the client shows the empty result.
				event.setResult(new ItemStack(Material.AIR));
				((Player) event.getView().getPlayer()).updateInventory();
			}
		}
	}

	@EventHandler
	public void onPrepareItemCraft(PrepareItemCraftEvent event) {
		// The same matrix array is used again by the recipe checks below.
		ItemStack[] items = event.getInventory().getMatrix();
		for (ItemStack itemStack : items) {
			if (NBTHelper.getName(itemStack).equals("null"))
				continue;

			EnhancedItem item = EnhancedItemUtil.getItem(itemStack);
			if (item == null)
				continue;

			// Repairs
			if (event.isRepair() && !Boolean.parseBoolean(item.getProperty("canRepair")))
				event.getInventory().setResult(new ItemStack(Material.AIR));
			else if (event.isRepair() && Boolean.parseBoolean(item.getProperty("canRepair"))) {
				// An allowed repair gets a result rebuilt from the enhanced item and the vanilla
				// repair result; when several enhanced items sit in the grid, the last one
				// processed sets the result.
				ItemStack result = event.getRecipe().getResult();
				ItemStack newStack = EnhancedItemUtil.createItem(item, result);
				event.getInventory().setResult(newStack);
			}
		}

		// Custom recipes
		for (Recipe recipe : EnhancedItems.getInstance().getRecipes()) {
			// A recipe that matches only loosely blanks the result and the loop moves on, while a
			// later exact match replaces it with that recipe's output and stops. Example: with
			// recipe A matching loosely and then recipe B matching exactly, the output is B's.
			if (!RecipeUtil.matches(items, recipe))
				continue;

			if (RecipeUtil.matchesExact(items, recipe)) {
				event.getInventory().setResult(EnhancedItemUtil.createItem(recipe.getOutput(), null));
				break;
			} else {
				// This can override a result set by the repair step above.
				event.getInventory().setResult(new ItemStack(Material.AIR));
			}
		}
	}
}
