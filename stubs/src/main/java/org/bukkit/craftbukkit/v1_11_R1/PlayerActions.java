// Part of a stand-in for a Minecraft 1.11.2 server, written for this project (not a real server).
package org.bukkit.craftbukkit.v1_11_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * What players do, typed at the console since no client can connect: each action does what the
 * game would do and fires the event that a server fires for it.
 */
class PlayerActions {
	/** Player inventory slots 36 to 40 by name. */
	private static final List<String> NAMED_SLOTS = Arrays.asList("feet", "legs", "chest", "head", "offhand");

	private final CraftServer server;

	PlayerActions(CraftServer server) {
		this.server = server;
	}

	/** False when the word is no action. */
	boolean run(String action, String[] words) {
		switch (action) {
		case "join":
			join(words[1]);
			return true;
		case "quit":
			// Leaving fires no PlayerQuitEvent here, whereas a server fires one.
			server.online.remove(online(words[1]));
			say(words[1] + " left the game");
			return true;
		case "op":
			player(words[1]).setOp(true);
			say("Made " + words[1] + " a server operator");
			return true;
		case "as":
			String command = words[2].startsWith("/") ? words[2].substring(1) : words[2];
			if (!server.runCommand(online(words[1]), command, Arrays.copyOfRange(words, 3, words.length)))
				online(words[1]).sendMessage("Unknown command.");
			return true;
		case "pickup":
			pickup(online(words[1]), Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
			return true;
		case "move":
			move(online(words[1]), words[2], words[3]);
			return true;
		case "inv":
			inv(online(words[1]));
			return true;
		case "use":
			// As the game does for a right-click, once for each hand.
			for (EquipmentSlot hand : EquipmentSlot.values())
				call(new PlayerInteractEvent(online(words[1]), hand));
			return true;
		case "hit":
			hit(online(words[1]), online(words[2]));
			return true;
		case "damage":
			damage(online(words[1]), Integer.parseInt(words[2]), words.length > 3 ? words[3] : "0");
			return true;
		case "enchant":
			enchant(online(words[1]), words[2], words[3], Integer.parseInt(words[4]));
			return true;
		case "craft":
			craft(online(words[1]), Arrays.copyOfRange(words, 2, 11));
			return true;
		case "anvil":
			anvil(online(words[1]), words[2], String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
			return true;
		case "open":
			call(new InventoryOpenEvent(online(words[1]).getEnderChest()));
			return true;
		default:
			return false;
		}
	}

	private void say(String message) {
		CraftServer.LOG.info(message);
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}

	private Player online(String name) {
		Player player = server.getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	/** The player of that name, online or not; one who never joined is made. */
	private Player player(String name) {
		if (!server.players.containsKey(name))
			server.players.put(name, new Player(name));
		return server.players.get(name);
	}

	private void join(String name) {
		Player player = player(name);
		if (server.online.contains(player))
			throw new IllegalArgumentException(name + " is online already");
		server.online.add(player);
		say(name + " joined the game");
		call(new PlayerJoinEvent(player));
	}

	/** The inventory that a slot name such as 5, head or ender:3 points into. */
	private Inventory inventory(Player player, String slot) {
		return slot.startsWith("ender:") ? player.getEnderChest() : player.getInventory();
	}

	private int index(String slot) {
		if (slot.startsWith("ender:"))
			return Integer.parseInt(slot.substring(6));
		int named = NAMED_SLOTS.indexOf(slot);
		return named >= 0 ? 36 + named : Integer.parseInt(slot);
	}

	private void pickup(Player player, Material type, int amount) {
		// The item is added whatever listeners do with this event, while on a server a cancelled
		// pickup leaves the item on the ground.
		call(new PlayerPickupItemEvent(player));
		player.getInventory().addItem(new ItemStack(type, amount));
		say(player.getName() + " picks up " + amount + " " + type);
	}

	private void move(Player player, String from, String to) {
		Inventory source = inventory(player, from), target = inventory(player, to);
		// The slots are swapped without the InventoryClickEvent that a server fires for a player's
		// clicks.
		ItemStack moved = source.getItem(index(from));
		source.setItem(index(from), target.getItem(index(to)));
		target.setItem(index(to), moved);
	}

	private void inv(Player player) {
		PlayerInventory inventory = player.getInventory();
		Inventory enderChest = player.getEnderChest();
		for (int slot = 0; slot < inventory.getSize(); slot++)
			if (inventory.getItem(slot) != null)
				say(player.getName() + " " + (slot < 36 ? String.valueOf(slot) : NAMED_SLOTS.get(slot - 36)) + ": " + inventory.getItem(slot));
		for (int slot = 0; slot < enderChest.getSize(); slot++)
			if (enderChest.getItem(slot) != null)
				say(player.getName() + " ender:" + slot + ": " + enderChest.getItem(slot));
		say(player.getName() + " health: " + player.getHealth() + ", effects: " + player.getActivePotionEffects());
	}

	private void hit(Player player, Player target) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, target, 1.0);
		call(event);
		if (!event.isCancelled())
			target.setHealth(Math.max(0, target.getHealth() - event.getDamage()));
	}

	/** The stack in the slot wears; worn past its maximum, it breaks. */
	private void damage(Player player, int amount, String slot) {
		PlayerInventory inventory = player.getInventory();
		int index = index(slot);
		ItemStack worn = inventory.getItem(index);
		if (worn == null)
			throw new IllegalArgumentException(player.getName() + " has nothing in slot " + slot);
		PlayerItemDamageEvent event = new PlayerItemDamageEvent(player, worn);
		call(event);
		if (event.isCancelled() || inventory.getItem(index) != worn)
			return;
		// Each point wears here, while in the game the Unbreaking enchantment can spare points
		// before any wear.
		worn.setDurability((short) (worn.getDurability() + amount));
		if (worn.getDurability() > worn.getType().getMaxDurability()) {
			inventory.setItem(index, null);
			say(player.getName() + "'s " + worn.getType() + " breaks");
		}
	}

	/** An enchanting table puts the enchantment on the stack in the slot. */
	private void enchant(Player player, String slot, String name, int level) {
		Enchantment enchantment = Enchantment.getByName(name);
		if (enchantment == null)
			throw new IllegalArgumentException(name + " is no enchantment");
		// No PrepareItemEnchantEvent or EnchantItemEvent is fired, though a server's enchanting
		// table fires both.
		inventory(player, slot).getItem(index(slot)).addUnsafeEnchantments(Collections.singletonMap(enchantment, level));
		say(player.getName() + "'s stack in slot " + slot + " is enchanted with " + name + " " + level);
	}

	/** The stacks of nine slots, - for none, laid row by row on a crafting table. */
	private void craft(Player player, String[] slots) {
		ItemStack[] matrix = new ItemStack[9];
		List<ItemStack> laid = new ArrayList<ItemStack>();
		for (int i = 0; i < 9; i++) {
			ItemStack stack = slots[i].equals("-") ? null : inventory(player, slots[i]).getItem(index(slots[i]));
			matrix[i] = stack == null ? null : stack.clone();
			if (stack != null)
				laid.add(stack);
		}
		Recipe recipe = null;
		// Only shaped recipes are tried, so any other recipe given to addRecipe never matches
		// here.
		for (Recipe registered : server.recipes) {
			if (registered instanceof ShapedRecipe && matches((ShapedRecipe) registered, matrix)) {
				recipe = registered;
				break;
			}
		}
		boolean repair = recipe == null && laid.size() == 2 && laid.get(0).getType() == laid.get(1).getType()
				&& laid.get(0).getType().getMaxDurability() > 0 && laid.get(0).getDurability() > 0 && laid.get(1).getDurability() > 0;
		if (repair) {
			int max = laid.get(0).getType().getMaxDurability();
			int left = 2 * max - laid.get(0).getDurability() - laid.get(1).getDurability() + max / 20;
			final ItemStack repaired = new ItemStack(laid.get(0).getType());
			repaired.setDurability((short) Math.max(0, max - left));
			recipe = new Recipe() {
				public ItemStack getResult() {
					return repaired.clone();
				}
			};
		}
		CraftingInventory grid = new CraftingInventory(matrix);
		grid.setResult(recipe == null ? null : recipe.getResult());
		call(new PrepareItemCraftEvent(grid, recipe, repair));
		say("Crafting result: " + (grid.getResult() == null ? "empty" : grid.getResult()));
	}

	private boolean matches(ShapedRecipe recipe, ItemStack[] matrix) {
		String[] rows = recipe.getShape();
		Map<Character, Material> ingredients = recipe.getIngredientMap();
		for (int i = 0; i < 9; i++) {
			// The shape must sit unmirrored in the grid's top-left corner, while the game also
			// matches it mirrored and shifted to any spot where it fits.
			char key = i / 3 < rows.length && i % 3 < rows[i / 3].length() ? rows[i / 3].charAt(i % 3) : ' ';
			Material wanted = ingredients.containsKey(key) ? ingredients.get(key) : Material.AIR;
			if (wanted != (matrix[i] == null ? Material.AIR : matrix[i].getType()))
				return false;
		}
		return true;
	}

	/** The stack goes into an anvil with a new name; the anvil offers a renamed copy. */
	private void anvil(Player player, String slot, String name) {
		ItemStack stack = inventory(player, slot).getItem(index(slot));
		AnvilInventory anvil = new AnvilInventory();
		anvil.setItem(0, stack.clone());
		ItemStack renamed = stack.clone();
		ItemMeta meta = renamed.getItemMeta();
		meta.setDisplayName(name);
		renamed.setItemMeta(meta);
		PrepareAnvilEvent event = new PrepareAnvilEvent(new InventoryView(player), anvil);
		event.setResult(renamed);
		call(event);
		say("Anvil result: " + (event.getResult() == null ? "empty" : event.getResult()));
	}
}
