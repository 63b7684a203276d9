/*
 * Checks what players meet in game: items given by command, the op check, updating of stacks
 * already held when a definition changes, anvils, repair by crafting, recipes that take an
 * enhanced item, and items wearing out. The console commands join, pickup, move, damage, enchant,
 * craft and anvil act on the named player, and inv prints each slot as name, slot, material and
 * amount followed by meta and NBT, and then the player's health. Every test works on the example
 * emeraldSword, changing it through setProperty or by rewriting items.yml.
 */
package net.SollaVan.EnhancedItems;

import static net.SollaVan.EnhancedItems.StandInServer.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in's jobs that players' actions on the stand-in server start. */
class GameSideIT {
	/**
	 * How inv prints a freshly given emerald sword; tests match this prefix, and the NBT follows
	 * it.
	 */
	private static final String SWORD = "DIAMOND_SWORD x1 durability=0 name=Emerald Sword lore=[Poisons whoever it hits] flags=[HIDE_ATTRIBUTES] unbreakable=false";

	@TempDir
	Path folder;

	@Test
	void giveBuildsTheItemAndTellsBothOnlyWithAnAmount() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// Of the two successful gives only the second names an amount, and its three swords go
		// into a second stack in slot 1.
		String given = server.run("join Steve", "eitems give Steve emeraldSword", "eitems give Steve emeraldSword 3",
				"eitems give Alex emeraldSword", "eitems give Steve nope", "eitems give Steve emeraldSword lots", "eitems give Steve", "inv Steve");
		// The failures answer in order: Alex has not joined, nope is no item, lots is not a
		// number, and a give without an item is invalid; slot 0 then shows the attack damage
		// modifier and the enhancedItem tag.
		assertInOrder(given, "[to Steve] [Enhanced Items] You have been granted the Emerald Sword.", "[Enhanced Items] You granted Steve the Emerald Sword.",
				"That player has not been found.", "That item does not exist.", "Amount must be numeric.", "Invalid parameters.",
				"Steve 0: " + SWORD + " nbt={AttributeModifiers:[{AttributeName:\"generic.attackDamage\"", "Amount:8.0", "Slot:\"mainhand\"}],enhancedItem:\"emeraldSword\"}",
				"Steve 1: DIAMOND_SWORD x3", "Steve health");
		// Only the player's message holds "granted the", so one occurrence means only one of the
		// two gives told Steve.
		assertTrue(given.indexOf("granted the") == given.lastIndexOf("granted the"), given);
		assertFalse(given.contains("]: /eitems\n"), given);
		// The failed gives add nothing, so no stack reaches slot 2.
		assertFalse(given.contains("Steve 2:"), given);
		server.stop();
	}

	@Test
	void onlyAnOpMayUseTheCommand() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// as runs the line for that player; Alex is not op, so the command is refused and the
		// inventory stays empty.
		String refused = server.run("join Alex", "as Alex /eitems give Alex emeraldSword", "inv Alex");
		assertTrue(refused.contains("[to Alex] [Enhanced Items] insufficient permissions."), refused);
		assertFalse(refused.contains("Alex 0:"), refused);
		assertTrue(server.run("op Alex", "as Alex /eitems give Alex emeraldSword", "inv Alex").contains("Alex 0: " + SWORD));
		server.stop();
	}

	@Test
	void stacksFollowTheirDefinitionWhileItemUpdatingIsOn() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// Slot 0 gets two swords and slot 1 one, which move puts into ender chest slot 3; the
		// swords in slot 0 then take 7 damage and an enchantment, and Alex logs out holding a
		// sword.
		server.run("join Steve", "join Alex", "eitems give Steve emeraldSword 2", "eitems give Steve emeraldSword", "move Steve 1 ender:3",
				"damage Steve 7", "enchant Steve 0 DURABILITY 3", "eitems give Alex emeraldSword", "quit Alex");
		server.write("items.yml", server.read("items.yml").replace("Poisons whoever it hits", "Sharper").replace("&aEmerald Sword", "Renamed"));
		// After reload the stack in slot 0 keeps its count, damage and enchantment but takes the
		// new lore; the one in the ender chest is updated too.
		assertInOrder(server.run("eitems reload", "inv Steve"), "Steve 0: DIAMOND_SWORD x2 durability=7 name=Emerald Sword lore=[Sharper]",
				"enchantments={DURABILITY=3}", "Steve ender:3: DIAMOND_SWORD x1 durability=0 name=Emerald Sword lore=[Sharper]");
		// Alex was offline at the reload, yet the stack has the new lore once Alex joins again.
		assertTrue(server.run("join Alex", "inv Alex").contains("Alex 0: DIAMOND_SWORD x1 durability=0 name=Emerald Sword lore=[Sharper]"));

		// With itemUpdating false the next lore change reaches no held stack, whether on join,
		// opening an inventory or picking up, while a newly given sword still gets it.
		server.write("config.yml", server.read("config.yml").replace("itemUpdating: true", "itemUpdating: false"));
		server.write("items.yml", server.read("items.yml").replace("Sharper", "Dull"));
		String off = server.run("quit Alex", "eitems reload", "join Alex", "open Steve", "pickup Steve STICK", "", "inv Steve", "inv Alex");
		assertFalse(off.contains("Dull"), off);
		assertTrue(server.run("eitems give Steve emeraldSword", "inv Steve").contains("lore=[Dull]"));
		server.stop();
	}

	@Test
	void anvilKeepsItsResultOnlyForAModifiableItem() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// Renaming the sword in an anvil yields no result while canModify is unset.
		assertTrue(server.run("join Steve", "eitems give Steve emeraldSword", "anvil Steve 0 Foo").contains("Anvil result: empty"));
		String allowed = server.run("eitems setProperty emeraldSword canModify true", "eitems reload", "anvil Steve 0 Foo");
		assertTrue(allowed.contains("Anvil result: DIAMOND_SWORD x1 durability=0 name=Foo"), allowed);
		server.stop();
	}

	@Test
	void repairGivesTheRepairedItemOnlyWhenItCanBeRepaired() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// Two gold swords: the first takes 20 damage, the moves put it in slot 2 and the second in
		// slot 0, which takes 21. Minecraft's repair adds the remaining uses, 12 + 11, and a
		// twentieth of the maximum 32, which is 1, so 24 uses are left and damage is 32 - 24 = 8.
		String repaired = server.run("eitems setProperty emeraldSword material GOLD_SWORD", "eitems reload", "join Steve", "eitems give Steve emeraldSword",
				"eitems give Steve emeraldSword", "damage Steve 20", "move Steve 0 2", "move Steve 1 0", "damage Steve 21", "craft Steve 0 2 - - - - - - -");
		assertInOrder(repaired, "Crafting result: GOLD_SWORD x1 durability=8", "lore=[Poisons whoever it hits]", "enhancedItem:\"emeraldSword\"");
		// With canRepair false the same two swords craft into nothing.
		String refused = server.run("eitems setProperty emeraldSword canRepair false", "eitems reload", "craft Steve 0 2 - - - - - - -");
		assertTrue(refused.contains("Crafting result: empty"), refused);
		server.stop();
	}

	@Test
	void aRecipeWithAnEnhancedIngredientWantsThatItem() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// Adds blade, from an emeraldSword over a stick, and goldBlade, from an iron ingot over a
		// stick; a letter in values maps either to an item name or to a material.
		server.write("items.yml", server.read("items.yml") + "  blade:\n    properties:\n      material: IRON_SWORD\n    recipes:\n      one:\n"
				+ "        top: ' E '\n        mid: ' S '\n        bot: '   '\n        values:\n          E: emeraldSword\n          S: STICK\n"
				+ "  goldBlade:\n    properties:\n      material: GOLD_SWORD\n    recipes:\n      one:\n"
				+ "        top: ' I '\n        mid: ' S '\n        bot: '   '\n        values:\n          I: IRON_INGOT\n          S: STICK\n");
		// The crafts put the enhanced sword, then a plain diamond sword, then the ingot over the
		// stick in slot 1; only the first and third give a result, so a plain diamond sword does
		// not count as emeraldSword.
		String crafted = server.run("eitems reload", "join Steve", "eitems give Steve emeraldSword", "pickup Steve STICK", "pickup Steve DIAMOND_SWORD",
				"pickup Steve IRON_INGOT", "pickup Steve DIAMOND", "craft Steve - 0 - - 1 - - - -", "craft Steve - 2 - - 1 - - - -", "craft Steve - 3 - - 1 - - - -");
		assertFalse(crafted.contains("Something went wrong"), crafted);
		assertInOrder(crafted, "Loading custom item: goldBlade", "picks up 1 DIAMOND_SWORD", "picks up 1 IRON_INGOT",
				"picks up 1 DIAMOND", "Crafting result: IRON_SWORD x1", "enhancedItem:\"blade\"",
				"Crafting result: empty", "Crafting result: GOLD_SWORD x1", "enhancedItem:\"goldBlade\"");
		server.stop();
	}

	@Test
	void anItemOneBelowItsMaximumWearsOut() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// A diamond helmet lasts 363 uses in Minecraft, so at damage 362 one more point breaks it,
		// with the shield-break sound, and empties slot 0.
		String worn = server.run("eitems setProperty emeraldSword material DIAMOND_HELMET", "eitems reload", "join Steve", "eitems give Steve emeraldSword",
				"damage Steve 362", "inv Steve", "damage Steve 1", "inv Steve");
		assertInOrder(worn, "Steve 0: DIAMOND_HELMET x1 durability=362", "Steve hears ITEM_SHIELD_BREAK", "Steve health");
		assertFalse(worn.substring(worn.indexOf("ITEM_SHIELD_BREAK")).contains("Steve 0:"), worn);
		// The same for a helmet worn on the head: it breaks there and the head slot empties, while
		// the sword picked up into slot 0 stays.
		String helmet = server.run("eitems give Steve emeraldSword", "move Steve 0 head", "pickup Steve DIAMOND_SWORD", "damage Steve 362 head",
				"damage Steve 1 head", "inv Steve");
		assertInOrder(helmet, "Steve hears ITEM_SHIELD_BREAK", "Steve 0: DIAMOND_SWORD x1", "Steve health");
		assertFalse(helmet.contains("Steve head:"), helmet);
		server.stop();
	}
}
