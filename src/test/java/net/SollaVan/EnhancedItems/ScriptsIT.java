/*
 * Compiles a sample script against the built plug-in jar and the server jar, writes the class
 * files into the plug-in's scripts folder before start, and checks what the script prints as its
 * items are used, carried and swung, as well as its enable and disable calls. The script prints to
 * standard output, which reaches the captured log because the test server's error and output
 * streams are merged. The last test relies only on the shipped emerald sword example.
 */
package net.SollaVan.EnhancedItems;

import static net.SollaVan.EnhancedItems.StandInServer.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Item scripts, written and compiled as the README says, and the shipped example. */
class ScriptsIT {
	/**
	 * Every handler prints a line the tests look for; any takes the base event type and so hears
	 * every event, while use also runs an anonymous class, every NBTHelper setter and getter,
	 * reads of missing keys, and the plug-in's shared properties.
	 */
	private static final String CHARM = "package test;\n"
			+ "import net.SollaVan.EnhancedItems.EnhancedItems;\n"
			+ "import net.SollaVan.EnhancedItems.nbt.NBTHelper;\n"
			+ "import net.SollaVan.EnhancedItems.script.Script;\n"
			+ "import net.SollaVan.EnhancedItems.script.ScriptEvent;\n"
			+ "import net.SollaVan.EnhancedItems.script.event.ScriptEvent.*;\n"
			+ "import org.bukkit.inventory.ItemStack;\n"
			+ "public class Charm extends Script {\n"
			+ "  public void onEnable(EnhancedItems main) { System.out.println(\"charm enabled\"); }\n"
			+ "  public void onDisable(EnhancedItems main) { System.out.println(\"charm disabled\"); }\n"
			+ "  @ScriptEvent public void carry(PlayerCarryItem e) { System.out.println(\"carry \" + e.getSlot() + \" by \" + e.getCarrier().getName()); }\n"
			+ "  @ScriptEvent public void hit(EntityDamageByEntity e) { System.out.println(\"hit \" + e.getSlot() + \" \" + e.getEvent().getEntity().getName()); }\n"
			+ "  @ScriptEvent public void any(net.SollaVan.EnhancedItems.script.event.ScriptEvent e) { System.out.println(\"any \" + e.getClass().getSimpleName()); }\n"
			+ "  @ScriptEvent public void use(PlayerInteract e) {\n"
			+ "    System.out.println(\"use \" + e.getSlot() + \" \" + e.getEnhancedItem().getProperty(\"name\"));\n"
			+ "    new Runnable() { public void run() { System.out.println(\"nested class loaded\"); } }.run();\n"
			+ "    ItemStack s = NBTHelper.setString(e.getItemStack(), \"s\", \"text\");\n"
			+ "    s = NBTHelper.setInt(s, \"i\", 7); s = NBTHelper.setDouble(s, \"d\", 1.5); s = NBTHelper.setByte(s, \"b\", (byte) 2);\n"
			+ "    s = NBTHelper.setShort(s, \"sh\", (short) 3); s = NBTHelper.setLong(s, \"l\", 4L); s = NBTHelper.setFloat(s, \"f\", 2.5f);\n"
			+ "    s = NBTHelper.setBoolean(s, \"t\", true); s = NBTHelper.setByteArray(s, \"ba\", new byte[] {1, 2});\n"
			+ "    s = NBTHelper.setIntArray(s, \"ia\", new int[] {3, 4}); s = NBTHelper.set(s, \"copy\", NBTHelper.get(s, \"i\"));\n"
			+ "    System.out.println(\"nbt \" + NBTHelper.getString(s, \"s\") + \" \" + NBTHelper.getInt(s, \"i\") + \" \" + NBTHelper.getDouble(s, \"d\") + \" \" + NBTHelper.getByte(s, \"b\")\n"
			+ "      + \" \" + NBTHelper.getShort(s, \"sh\") + \" \" + NBTHelper.getLong(s, \"l\") + \" \" + NBTHelper.getFloat(s, \"f\") + \" \" + NBTHelper.getBoolean(s, \"t\")\n"
			+ "      + \" \" + java.util.Arrays.toString(NBTHelper.getByteArray(s, \"ba\")) + \" \" + java.util.Arrays.toString(NBTHelper.getIntArray(s, \"ia\"))\n"
			+ "      + \" \" + NBTHelper.getInt(s, \"copy\") + \" \" + NBTHelper.getName(s) + \" missing:\" + NBTHelper.getString(s, \"x\") + NBTHelper.getInt(s, \"x\")\n"
			+ "      + NBTHelper.getBoolean(s, \"x\") + NBTHelper.getIntArray(s, \"x\").length + NBTHelper.get(s, \"x\"));\n"
			+ "    EnhancedItems main = EnhancedItems.getInstance();\n"
			+ "    main.setProperty(\"color\", \"green\"); main.setProperty(\"author\", \"someone\");\n"
			+ "    System.out.println(\"properties \" + main.getProperty(\"color\") + \" \" + main.getProperty(\"author\") + \" recipes \" + main.getRecipes().size());\n"
			+ "  }\n"
			+ "}\n";

	@TempDir
	Path folder;

	/**
	 * Writes Charm and a plain class, compiles both, and lists three scripts for each of two
	 * items: a class that does not exist, one that does not extend Script, and Charm.
	 */
	private StandInServer serverWithCharm() throws Exception {
		StandInServer server = new StandInServer(folder);
		Path source = Files.createDirectories(folder.resolve("src/test")).resolve("Charm.java");
		Files.write(source, CHARM.getBytes("UTF-8"));
		Files.write(source.resolveSibling("NotAScript.java"), "package test;\npublic class NotAScript {}\n".getBytes("UTF-8"));
		// pluginJar is a system property the build must set; the server jar is the one JavaPlugin
		// was loaded from.
		String classpath = System.getProperty("pluginJar") + File.pathSeparator + StandInServer.serverJar();
		// The compiler returns 0 on success; the null streams make it use System.in, System.out
		// and System.err.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath, "-d", server.data("scripts").toString(),
				source.toString(), source.resolveSibling("NotAScript.java").toString()));
		String charm = "    properties:\n      material: STICK\n    scripts:\n    - test.Missing\n    - test.NotAScript\n    - test.Charm\n";
		// charm and charm2 share one script list, so the log shows whether Charm is enabled once
		// or once per item.
		server.write("items.yml", "items:\n  charm:\n" + charm + "  charm2:\n" + charm);
		return server.start();
	}

	@Test
	void aScriptFromTheFolderHearsItsItemsEvents() throws Exception {
		StandInServer server = serverWithCharm();
		// Charm ends up in the main hand and the off hand, and charm2 on the head.
		String events = server.run("join Steve", "join Alex", "eitems give Steve charm", "eitems give Steve charm", "eitems give Steve charm2",
				"move Steve 1 offhand", "move Steve 2 head", "use Steve", "hit Steve Alex");
		assertInOrder(events, "use mainhand charm", "use offhand charm", "hit mainhand Alex", "hit offhand Alex");
		// Exactly four lines from any for these two events: two per action, one for each hand
		// holding a charm, so the head item hears neither.
		assertEquals(4, events.split("any (PlayerInteract|EntityDamageByEntity)", -1).length - 1, events);
		// Carry lines can arrive after the batch's marker, so this waits up to ten seconds (200
		// polls of 50 ms) for the head line.
		String carried = server.await("carry head by Steve");
		assertInOrder(carried, "carry mainhand by Steve", "carry offhand by Steve", "carry head by Steve");
		assertTrue(carried.contains("any PlayerCarryItem"), carried);
		String all = server.stop();
		// Missing and NotAScript are reported and skipped while Charm still loads, and Charm sees
		// both enable and disable.
		assertInOrder(all, "Something went wrong while trying to load the script 'test.Missing'",
				"test.NotAScript.class does not extend Script. The script will not be loaded.", "charm enabled", "charm disabled");
		// Although two items list Charm, onEnable runs once.
		assertEquals(all.indexOf("charm enabled"), all.lastIndexOf("charm enabled"), all);
	}

	@Test
	void aScriptCanUseNbtPropertiesAndRecipes() throws Exception {
		StandInServer server = serverWithCharm();
		String used = server.run("join Steve", "eitems give Steve charm", "use Steve");
		// Each value reads back as set, copy equals i, getName gives charm, and a missing key
		// reads as an empty string, 0, false, an empty int array and null.
		assertTrue(used.contains("nbt text 7 1.5 2 3 4 2.5 true [1, 2] [3, 4] 7 charm missing:0false0null"), used);
		// author stays ExampleDev although the script set it to someone, while color takes the new
		// value; no recipes are defined.
		assertTrue(used.contains("properties green ExampleDev recipes 0"), used);
		assertTrue(used.contains("nested class loaded"), used);
		server.stop();
	}

	@Test
	void theEmeraldSwordPoisonsWhomItHitsFromTheMainHand() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// Alex is hit from Steve's main hand, and Bob after the sword moves to the off hand.
		String hit = server.run("join Steve", "join Alex", "join Bob", "eitems give Steve emeraldSword", "hit Steve Alex", "inv Alex",
				"move Steve 0 offhand", "hit Steve Bob", "inv Bob");
		// Both end at 19.0 health, but only Alex is poisoned, for 100 ticks at amplifier 0.
		assertInOrder(hit, "Steve just hit a Alex with an Emerald Sword!", "Alex health: 19.0, effects: [POISON 100 ticks, amplifier 0]",
				"Bob health: 19.0, effects: []");
		assertFalse(hit.contains("hit a Bob"), hit);
		server.stop();
	}
}
