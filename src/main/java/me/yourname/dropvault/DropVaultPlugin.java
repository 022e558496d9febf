/*
 * Wires one DropStore between the /drop command and the vault loot listener so both see the same
 * overrides; the store is loaded on enable and saved on disable.
 */
package me.yourname.dropvault;

import java.io.IOException;

import me.yourname.dropvault.command.DropCommand;
import me.yourname.dropvault.listener.VaultLootListener;
import me.yourname.dropvault.service.DropStore;

import org.bukkit.plugin.java.JavaPlugin;

public final class DropVaultPlugin extends JavaPlugin {

	private DropStore dropStore;

	@Override
	public void onEnable() {
		saveDefaultConfig();

		this.dropStore = new DropStore(this);
		// A failed load is only logged, and enabling carries on with an empty store.
		try {
			this.dropStore.load();
		} catch (IOException ex) {
			getLogger().severe("Failed to load drop overrides: " + ex.getMessage());
			ex.printStackTrace();
		}

		DropCommand dropCommand = new DropCommand(dropStore);
		// getCommand returns null when the plugin description does not declare the command, and
		// registration is then skipped.
		if (getCommand("drop") != null) {
			getCommand("drop").setExecutor(dropCommand);
			getCommand("drop").setTabCompleter(dropCommand);
		}

		getServer().getPluginManager().registerEvents(new VaultLootListener(dropStore, this), this);
		getLogger().info("DropVault enabled.");
	}

	@Override
	public void onDisable() {
		if (dropStore != null) {
			try {
				dropStore.save();
			} catch (IOException ex) {
				getLogger().severe("Failed to save drop overrides: " + ex.getMessage());
				ex.printStackTrace();
			}
		}
	}
}
