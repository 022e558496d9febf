/*
 * Handles /drop for admins in one of two ways: it wipes every pending override, or it parses a
 * vault type, a slot from 1 to 6, an item material and an optional player into a PendingDrop. It
 * stores that drop in the shared DropStore and saves it to disk at once. Tab completion offers the
 * fixed type and slot words, and up to 20 item material names that match the typed prefix.
 */
package me.yourname.dropvault.command;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import me.yourname.dropvault.model.PendingDrop;
import me.yourname.dropvault.model.VaultType;
import me.yourname.dropvault.service.DropStore;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class DropCommand implements CommandExecutor, TabCompleter {

	private final DropStore dropStore;

	public DropCommand(DropStore dropStore) {
		this.dropStore = dropStore;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Permission is checked first, so users without it get no usage text either.
		if (!sender.hasPermission("dropvault.admin")) {
			sender.sendMessage("You do not have permission.");
			return true;
		}

		if (args.length == 0) {
			sender.sendMessage("Usage: /drop <trial|ominous> <1-6> <material> [player]");
			sender.sendMessage("Or: /drop clear");
			return true;
		}

		// clear is recognised before the length check, so it needs no further arguments. Memory is
		// wiped before saving, so a failed save leaves memory cleared while the file keeps the old
		// entries.
		if (args[0].equalsIgnoreCase("clear")) {
			dropStore.clearAll();
			try {
				dropStore.save();
			} catch (Exception ex) {
				sender.sendMessage("Cleared, but failed to save: " + ex.getMessage());
				return true;
			}
			sender.sendMessage("All pending drop overrides cleared.");
			return true;
		}

		if (args.length < 3) {
			sender.sendMessage("Usage: /drop <trial|ominous> <1-6> <material> [player]");
			return true;
		}

		VaultType type;
		try {
			type = VaultType.fromArgument(args[0]);
		} catch (IllegalArgumentException ex) {
			sender.sendMessage("Type must be trial or ominous.");
			return true;
		}

		int slot;
		try {
			slot = Integer.parseInt(args[1]);
		} catch (NumberFormatException ex) {
			sender.sendMessage("Slot must be a number from 1 to 6.");
			return true;
		}
		if (slot < 1 || slot > 6) {
			sender.sendMessage("Slot must be between 1 and 6.");
			return true;
		}

		// Input is upper-cased before matching, so diamond_sword and DIAMOND_SWORD resolve alike.
		// Materials that are not items are rejected.
		Material material = Material.matchMaterial(args[2].toUpperCase(Locale.ROOT));
		if (material == null || !material.isItem()) {
			sender.sendMessage("Unknown item material.");
			return true;
		}

		// Without a fourth argument the target UUID stays null and the drop applies to any player.
		// With one, the reply uses the typed name when the resolved player record has no name.
		UUID targetUuid = null;
		String targetName = "global";
		if (args.length >= 4) {
			OfflinePlayer target = Bukkit.getOfflinePlayer(args[3]);
			targetUuid = target.getUniqueId();
			targetName = (target.getName() != null) ? target.getName() : args[3];
		}

		PendingDrop drop = new PendingDrop(type, slot, material, targetUuid);
		// The store keys by type and target, so this replaces any earlier override of the same
		// type for the same target.
		dropStore.set(drop);
		try {
			dropStore.save();
		} catch (Exception ex) {
			sender.sendMessage("Stored in memory, but failed to save: " + ex.getMessage());
			return true;
		}

		sender.sendMessage("Set " + type.name().toLowerCase(Locale.ROOT) + " slot " + slot + " -> "
				+ material.name().toLowerCase(Locale.ROOT) + " for " + targetName + ".");
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		if (args.length == 1) {
			return Arrays.asList("trial", "ominous", "clear");
		}
		if (args.length == 2) {
			return Arrays.asList("1", "2", "3", "4", "5", "6");
		}
		// Names are compared lower-cased against the lower-cased prefix, so "dia" keeps every item
		// name starting with DIA, capped at 20.
		if (args.length == 3 && !args[0].equalsIgnoreCase("clear")) {
			String prefix = args[2].toLowerCase(Locale.ROOT);
			return Arrays.stream(Material.values())
					.filter(Material::isItem)
					.map(Enum::name)
					.filter(name -> name.toLowerCase(Locale.ROOT).startsWith(prefix))
					.limit(20)
					.collect(Collectors.toList());
		}
		return List.of();
	}
}
