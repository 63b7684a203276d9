/*
 * Drives the plug-in through its console commands on a test server, checking both the console text
 * and the files under plugins/EnhancedItems. Each test starts the server, sends batches with run,
 * which returns only the output of that batch, and matches expected lines with assertInOrder,
 * which allows other output between them. stop ends the server and returns everything printed
 * since start. After an edit, whether made by a command or by writing items.yml, the tests send
 * eitems reload before giving the item.
 */
package net.SollaVan.EnhancedItems;

import static net.SollaVan.EnhancedItems.StandInServer.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in starts on the stand-in server and its /eitems commands answer at the console. */
class CommandsIT {
	/**
	 * JUnit gives each test a new empty folder, so defaults are written afresh and no test sees
	 * another's items.yml.
	 */
	@TempDir
	Path folder;

	@Test
	void startWritesDefaultsLoadsTheExampleItemAndStopDisables() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		assertTrue(Files.isRegularFile(server.data("config.yml")));
		assertTrue(Files.isDirectory(server.data("scripts")));
		// The nine craft tokens fill the grid row by row, a number naming an inventory slot and -
		// an empty cell, so the emeralds from slot 0 sit twice in the middle column above the
		// stick from slot 1.
		String crafted = server.run("join Steve", "pickup Steve EMERALD 2", "pickup Steve STICK", "craft Steve - 0 - - 0 - - 1 -");
		assertTrue(crafted.contains("Crafting result: DIAMOND_SWORD x1 durability=0 name=Emerald Sword"), crafted);
		String all = server.stop();
		// stop returns the whole log, so this checks that startup loaded the item and shaped
		// recipes before the enable message, and that the disable message came last.
		assertInOrder(all, "Loading custom item: emeraldSword", "Shaping recipes", "Enhanced Items v1.0.0 has been enabled.", "Enhanced Items v1.0.0 has been disabled.");
	}

	@Test
	void listsCommandsAndReloadLoadsAnItemAddedByHand() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		String listed = server.run("eitems");
		assertInOrder(listed, "/eitems reload", "/eitems give <player> <item> [amount]", "/eitems adjustAttribute <item> <attribute>");
		// The indented lines add wand as one more entry under items, with only a material
		// property.
		server.write("items.yml", server.read("items.yml") + "  wand:\n    properties:\n      material: STICK\n");
		String reloaded = server.run("eitems reload", "join Steve", "eitems give Steve wand", "inv Steve");
		// The given stack must carry the enhancedItem tag naming wand, which inv prints as part of
		// the stack's NBT.
		assertInOrder(reloaded, "Loading custom item: wand", "has been reloaded.", "Steve 0: STICK x1", "enhancedItem:\"wand\"");
		// Bukkit prints a command's usage when its handler returns false; this expects no line
		// that is just /eitems after the log prefix, in either batch.
		assertFalse((listed + reloaded).contains("]: /eitems\n"), listed + reloaded);
		server.stop();
	}

	@Test
	void editCommandsChangeItemsYmlAndTheReloadedItem() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// create alone answers with the success text; the reload in the same batch also makes foo
		// a loaded item.
		assertTrue(server.run("eitems create foo", "eitems reload").contains("'foo' successfully created."));
		String edited = server.run("eitems setProperty foo material IRON_SWORD", "eitems setProperty foo lore Shiny",
				"eitems addFlag foo HIDE_ENCHANTS", "eitems addFlag foo HIDE_UNBREAKABLE", "eitems removeFlag foo HIDE_UNBREAKABLE",
				"eitems addAttribute foo armor 3 chest", "eitems addAttribute foo attackSpeed 2 mainhand",
				"eitems removeAttribute foo attackSpeed", "eitems adjustAttribute foo armor value 5");
		// Nine commands give nine success lines in the same order.
		assertInOrder(edited, "Successfully set property for item 'foo'", "Successfully set property for item 'foo'",
				"Successfully added flag to 'foo'", "Successfully added flag to 'foo'", "Successfully removed flag from 'foo'",
				"Successfully added attribute to 'foo'", "Successfully added attribute to 'foo'",
				"Successfully removed attribute from 'foo'", "Successfully adjusted attribute of 'foo'");
		// The file is read back to check that removeFlag and removeAttribute deleted their entries
		// and that adjustAttribute stored 5 as the armor value.
		YamlConfiguration items = YamlConfiguration.loadConfiguration(server.data("items.yml").toFile());
		assertEquals("IRON_SWORD", items.getString("items.foo.properties.material"));
		// Only HIDE_ENCHANTS is left, because HIDE_UNBREAKABLE was added and then removed.
		assertEquals("[HIDE_ENCHANTS]", items.getStringList("items.foo.hideFlags").toString());
		assertEquals("5", items.getString("items.foo.attributes.armor.value"));
		assertFalse(items.contains("items.foo.attributes.attackSpeed"));

		String given = server.run("eitems reload", "join Steve", "eitems give Steve foo", "inv Steve");
		// No command here set a name, so My Cool Item comes from what create writes; armor becomes
		// a generic.armor modifier of 5 in the chest slot.
		assertInOrder(given, "Steve 0: IRON_SWORD x1 durability=0 name=My Cool Item lore=[Shiny] flags=[HIDE_ENCHANTS]",
				"AttributeName:\"generic.armor\"", "Amount:5", "Slot:\"chest\"");
		assertFalse(given.contains("attackSpeed"), given);

		assertTrue(server.run("eitems remove foo").contains("'foo' successfully removed."));
		assertFalse(YamlConfiguration.loadConfiguration(server.data("items.yml").toFile()).contains("items.foo"));
		// After remove and reload the definition is gone, so give answers as for an unknown item.
		assertTrue(server.run("eitems reload", "eitems give Steve foo").contains("That item does not exist."));
		server.stop();
	}

	@Test
	void errorAnswers() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// Each command fails in a different way: no name for create, an unknown item, a duplicate
		// name, a flag and an attribute the example sword lacks, an unknown item for setProperty,
		// and an unknown subcommand.
		String answers = server.run("eitems create", "eitems remove nope", "eitems create emeraldSword",
				"eitems removeFlag emeraldSword HIDE_ENCHANTS", "eitems removeAttribute emeraldSword armor",
				"eitems adjustAttribute emeraldSword armor value 1", "eitems setProperty nope a b", "eitems frobnicate");
		assertInOrder(answers, "Invalid parameters.", "That item does not exist.", "That item already exists.",
				"That item does not have that flag.", "That item does not have that attribute.",
				"That item does not have that attribute.", "That item does not exist.", "Command not found.");
		// The failed commands must leave items.yml intact, with the example sword's attackDamage
		// attribute still in it.
		assertTrue(server.read("items.yml").contains("attackDamage"));
		server.stop();
	}
}
