/*
 * Rewrites vault loot as it is dispensed to a player. When the store holds an override for that
 * player and vault type, the item at the override's slot is replaced with the chosen material and
 * shown as the vault's displayed item. The override is then consumed and saved, so it fires once.
 */
package me.yourname.dropvault.listener;

import java.util.ArrayList;
import java.util.List;

import me.yourname.dropvault.model.PendingDrop;
import me.yourname.dropvault.model.VaultType;
import me.yourname.dropvault.service.DropStore;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Vault;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseLootEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultLootListener implements Listener {

	private final DropStore dropStore;
	private final JavaPlugin plugin;

	public VaultLootListener(DropStore dropStore, JavaPlugin plugin) {
		this.dropStore = dropStore;
		this.plugin = plugin;
	}

	@EventHandler(ignoreCancelled = true)
	public void onVaultDispense(BlockDispenseLootEvent event) {
		Player player = event.getPlayer();
		if (player == null) {
			return;
		}

		Block block = event.getBlock();
		BlockState state = block.getState();
		if (!(state instanceof Vault vault)) {
			return;
		}

		// A loot table id containing "ominous" counts as OMINOUS; anything else, including no
		// table at all, counts as TRIAL.
		VaultType type = VaultType.fromLootTableId(String.valueOf(event.getLootTable()));
		PendingDrop pending = dropStore.find(player.getUniqueId(), type);
		if (pending == null) {
			return;
		}

		List<ItemStack> items = new ArrayList<>(event.getDispensedLoot());
		// Slots are 1-based, so slot 3 replaces index 2. A slot past the end of a shorter loot
		// list leaves both the loot and the override untouched.
		int index = pending.slot() - 1;
		if (index < 0 || index >= items.size()) {
			return;
		}

		ItemStack forcedItem = new ItemStack(pending.material());
		items.set(index, forcedItem);
		event.setDispensedLoot(items);

		// Also update the vault preview UI so players can see the guaranteed item.
		vault.setDisplayedItem(forcedItem);
		vault.update(true, false);

		dropStore.consume(pending);
		try {
			dropStore.save();
		} catch (Exception ex) {
			plugin.getLogger().warning("Failed to save drops after consume: " + ex.getMessage());
		}
	}
}
