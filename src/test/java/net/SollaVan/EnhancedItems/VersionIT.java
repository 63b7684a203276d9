/*
 * Starts the server with minecraft.version set to 1.10.2, which the plug-in does not support, to
 * check that safety mode disables it and that turning safety mode off in config.yml lets it run
 * with a warning. Also checks recovery from an items.yml without an items section, and the warning
 * on a server reload.
 */
package net.SollaVan.EnhancedItems;

import static net.SollaVan.EnhancedItems.StandInServer.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The version check, the plug-in's disable path and its recovery through /eitems reload. */
class VersionIT {
	@TempDir
	Path folder;

	@Test
	void anotherVersionDisablesThePluginInSafetyMode() throws Exception {
		StandInServer server = new StandInServer(folder).start("-Dminecraft.version=1.10.2");
		// The console must answer Unknown command, so /eitems is not available.
		assertTrue(server.run("eitems").contains("Unknown command"));
		String all = server.stop();
		assertInOrder(all, "does not support your server's version.", "Enhanced Items v1.0.0 has been disabled.");
		assertFalse(all.contains("NullPointerException"), all);
		assertFalse(all.contains("has been enabled."), all);
	}

	@Test
	void withoutSafetyModeItWarnsAndRuns() throws Exception {
		StandInServer server = new StandInServer(folder);
		// Written before start, so this config is used instead of the defaults.
		server.write("config.yml", "itemUpdating: true\nsafetyMode: false\n");
		String all = server.start("-Dminecraft.version=1.10.2").stop();
		assertInOrder(all, "Safety mode is disabled.", "Enhanced Items v1.0.0 has been enabled.");
	}

	@Test
	void itemsYmlWithoutItemsLoadsAfterItIsMendedAndReloaded() throws Exception {
		StandInServer server = new StandInServer(folder);
		// Loading fails at start with an error logged rather than a NullPointerException, and
		// after the file is mended, reload loads wand.
		server.write("items.yml", "things: {}\n");
		server.start();
		server.write("items.yml", "items:\n  wand:\n    properties:\n      material: STICK\n");
		String reloaded = server.run("eitems reload");
		assertInOrder(reloaded, "Loading custom item: wand", "has been reloaded.");
		assertFalse(reloaded.contains("NullPointerException"), reloaded);
		assertInOrder(server.stop(), "Something went wrong while loading the custom items.", "Loading custom item: wand");
	}

	@Test
	void aServerReloadWarnsThatItIsUnsafe() throws Exception {
		StandInServer server = new StandInServer(folder).start();
		// reload here is the server's own command, not /eitems reload.
		assertInOrder(server.run("reload"), "has been disabled.", "Please note that /reload is unsafe", "has been enabled.");
		server.stop();
	}
}
