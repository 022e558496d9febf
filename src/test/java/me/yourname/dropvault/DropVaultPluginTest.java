/*
 * Drives the DropVault plug-in end to end through ConsoleServer, sending console lines ("drop
 * ...", "tab drop ...", "vault <player> <loot table> <items...>") and comparing every reply in
 * order. A vault line fires a loot event, then reports the resulting loot and the item the vault
 * shows. The restart tests build a second server over the same temporary folder, so what onDisable
 * saves must feed the next onEnable.
 */
package me.yourname.dropvault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.yourname.dropvault.server.ConsoleServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DropVaultPluginTest {

	private static final String TRIAL = "vault Steve minecraft:chests/trial_chambers/reward arrow arrow arrow";
	private static final String OMINOUS = "vault Alex minecraft:chests/trial_chambers/reward_ominous arrow arrow";

	@TempDir
	File folder;

	/**
	 * All lines share one reply list, so the result keeps every message in order; admin is what
	 * hasPermission answers.
	 */
	private List<String> run(ConsoleServer server, boolean admin, String... lines) throws Exception {
		List<String> messages = new ArrayList<>();
		for (String line : lines) {
			server.handle(new ConsoleServer.Sender(admin, messages::add), line);
		}
		return messages;
	}

	@Test
	void vaultSwapsInPlayerThenGlobalDropOnceForItsType() throws Exception {
		// Steve's own drop applies first (slot 2 becomes DIAMOND), then the global one (slot 1
		// becomes EMERALD); the third opening finds none left, yet the vault still shows EMERALD.
		assertEquals(List.of("Set trial slot 2 -> diamond for Steve.", "Set trial slot 1 -> emerald for global.",
				"Set ominous slot 2 -> heavy_core for global.",
				"[ARROW, DIAMOND, ARROW], vault shows DIAMOND", "[EMERALD, ARROW, ARROW], vault shows EMERALD",
				"[ARROW, ARROW, ARROW], vault shows EMERALD", "[ARROW, HEAVY_CORE], vault shows HEAVY_CORE"),
				run(new ConsoleServer(folder), true, "drop trial 2 diamond Steve", "drop trial 1 emerald",
						"drop ominous 2 heavy_core", TRIAL, TRIAL, TRIAL, OMINOUS));
	}

	@Test
	void pendingDropsAreSavedAndLoadedOnRestart() throws Exception {
		ConsoleServer server = new ConsoleServer(folder);
		run(server, true, "drop trial 2 diamond Steve", "drop ominous 1 emerald");
		server.stop();
		assertTrue(new File(folder, "plugins/DropVault/config.yml").exists());
		assertEquals(List.of("[ARROW, DIAMOND, ARROW], vault shows DIAMOND", "[EMERALD, ARROW], vault shows EMERALD"),
				run(new ConsoleServer(folder), true, TRIAL, OMINOUS));
	}

	@Test
	void clearDropsAllPendingDropsForGood() throws Exception {
		ConsoleServer server = new ConsoleServer(folder);
		// The two "Set" replies come first, so subList(2, 4) skips them.
		assertEquals(List.of("All pending drop overrides cleared.", "[ARROW, ARROW], vault shows none"),
				run(server, true, "drop trial 2 diamond Steve", "drop ominous 1 emerald", "drop clear", OMINOUS)
						.subList(2, 4));
		server.stop();
		assertEquals(List.of("[ARROW, ARROW, ARROW], vault shows none"), run(new ConsoleServer(folder), true, TRIAL));
	}

	@Test
	void tabCompletesTypeSlotAndItemMaterial() throws Exception {
		// Splitting with limit -1 keeps the trailing empty word; WATER is a Material but not an
		// item, so "wat" is expected to give nothing.
		assertEquals(List.of("[trial, ominous, clear]", "[1, 2, 3, 4, 5, 6]", "[DIAMOND]", "[]"),
				run(new ConsoleServer(folder), true, "tab drop ", "tab drop trial ", "tab drop trial 2 dia",
						"tab drop trial 2 wat"));
	}

	@Test
	void rejectsBadCommandsAndStoresNothing() throws Exception {
		ConsoleServer server = new ConsoleServer(folder);
		String usage = "Usage: /drop <trial|ominous> <1-6> <material> [player]";
		assertEquals(List.of("You do not have permission."), run(server, false, "drop trial 2 diamond"));
		// Eight lines give nine replies, since a bare "drop" also sends the clear hint; the last
		// opening proves nothing was stored.
		assertEquals(List.of(usage, "Or: /drop clear", usage, "Type must be trial or ominous.",
				"Slot must be a number from 1 to 6.", "Slot must be between 1 and 6.", "Unknown item material.",
				"Unknown item material.", "[ARROW, ARROW, ARROW], vault shows none"),
				run(server, true, "drop", "drop trial 2", "drop normal 2 diamond", "drop trial two diamond",
						"drop trial 0 diamond", "drop trial 2 dirt", "drop trial 2 water", TRIAL));
	}

	@Test
	void slotBeyondLootLeavesLootAndDropAsTheyWere() throws Exception {
		// Two arrows leave no slot 3, so the drop waits for the three-item opening.
		assertEquals(List.of("[ARROW, ARROW], vault shows none", "[ARROW, ARROW, DIAMOND], vault shows DIAMOND"),
				run(new ConsoleServer(folder), true, "drop trial 3 diamond", "vault Steve trial arrow arrow", TRIAL)
						.subList(1, 3));
	}

	@Test
	void loadSkipsDropsWithBadTypeSlotOrMaterial() throws Exception {
		File drops = new File(folder, "plugins/DropVault/drops.yml");
		drops.getParentFile().mkdirs();
		// Only Steve's TRIAL entry is valid: NORMAL is no type, slot 9 is out of range and STONE
		// is no Material here.
		Files.writeString(drops.toPath(), "global:\n  NORMAL: {slot: 1, material: DIAMOND}\n  TRIAL: {slot: 9, material: DIAMOND}\n"
				+ "  OMINOUS: {slot: 1, material: STONE}\ntargeted:\n  " + Bukkit.getOfflinePlayer("Steve").getUniqueId()
				+ ":\n    NORMAL: {slot: 2, material: DIAMOND}\n    TRIAL: {slot: 1, material: EMERALD}\n");
		ConsoleServer server = new ConsoleServer(folder);
		assertEquals(List.of("[EMERALD, ARROW, ARROW], vault shows EMERALD", "[ARROW, ARROW], vault shows EMERALD"),
				run(server, true, TRIAL, OMINOUS));
		server.stop();
		// Bad entries are expected to be skipped on load and the valid one used up, so the saved
		// file holds no drop.
		assertFalse(Files.readString(drops.toPath()).contains("slot"));
	}
}
