/*
 * Keeps pending overrides in memory, at most one per vault type globally and one per type for each
 * targeted player, and mirrors them to drops.yml in the plugin data folder. Lookups prefer a
 * player's own override over the global one. Every public method is synchronized on the store, so
 * command, listener and lifecycle calls never interleave. load replaces memory with the file's
 * contents, and save rewrites the whole file from memory.
 */
package me.yourname.dropvault.service;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.yourname.dropvault.model.PendingDrop;
import me.yourname.dropvault.model.VaultType;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DropStore {

	private final JavaPlugin plugin;
	private final File storageFile;

	private final Map<VaultType, PendingDrop> global = new EnumMap<>(VaultType.class);
	/**
	 * Inner per-player maps are created on the first set and removed once their last entry is
	 * consumed.
	 */
	private final Map<UUID, Map<VaultType, PendingDrop>> targeted = new ConcurrentHashMap<>();

	public DropStore(JavaPlugin plugin) {
		this.plugin = plugin;
		this.storageFile = new File(plugin.getDataFolder(), "drops.yml");
	}

	public synchronized void set(PendingDrop drop) {
		if (drop.isTargeted()) {
			targeted.computeIfAbsent(drop.targetPlayer(), ignored -> new EnumMap<>(VaultType.class))
					.put(drop.type(), drop);
			return;
		}
		global.put(drop.type(), drop);
	}

	/**
	 * For player P and OMINOUS, P's own OMINOUS override wins; otherwise the global OMINOUS one is
	 * returned, or null if neither exists.
	 */
	public synchronized PendingDrop find(UUID playerId, VaultType type) {
		Map<VaultType, PendingDrop> playerMap = targeted.get(playerId);
		if (playerMap != null) {
			PendingDrop exact = playerMap.get(type);
			if (exact != null) {
				return exact;
			}
		}
		return global.get(type);
	}

	/**
	 * Removes whatever entry sits under the drop's type for its target, or globally, matching by
	 * key rather than by the record itself.
	 */
	public synchronized void consume(PendingDrop drop) {
		if (drop.isTargeted()) {
			Map<VaultType, PendingDrop> playerMap = targeted.get(drop.targetPlayer());
			if (playerMap != null) {
				playerMap.remove(drop.type());
				if (playerMap.isEmpty()) {
					targeted.remove(drop.targetPlayer());
				}
			}
			return;
		}
		global.remove(drop.type());
	}

	public synchronized void clearAll() {
		targeted.clear();
		global.clear();
	}

	/**
	 * A missing file leaves memory as it is. Otherwise memory is cleared before parsing, so only
	 * entries read from the file remain.
	 */
	public synchronized void load() throws IOException {
		if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
			throw new IOException("Could not create plugin data folder");
		}
		if (!storageFile.exists()) {
			return;
		}

		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(storageFile);
		clearAll();

		ConfigurationSection globalSection = cfg.getConfigurationSection("global");
		if (globalSection != null) {
			// Section keys name the type, as in global.TRIAL. Entries with an unknown type, an
			// out-of-range slot or a non-item material are skipped silently.
			for (String key : globalSection.getKeys(false)) {
				PendingDrop drop = readDrop(globalSection.getConfigurationSection(key), key, null);
				if (drop != null) {
					global.put(drop.type(), drop);
				}
			}
		}

		ConfigurationSection targetedSection = cfg.getConfigurationSection("targeted");
		if (targetedSection != null) {
			// Keys that are not valid UUIDs are skipped, and each targeted drop takes its player
			// from this key.
			for (String uuidKey : targetedSection.getKeys(false)) {
				UUID playerId;
				try {
					playerId = UUID.fromString(uuidKey);
				} catch (IllegalArgumentException ignored) {
					continue;
				}
				ConfigurationSection playerSection = targetedSection.getConfigurationSection(uuidKey);
				if (playerSection == null) {
					continue;
				}
				for (String typeKey : playerSection.getKeys(false)) {
					PendingDrop drop = readDrop(playerSection.getConfigurationSection(typeKey),
							typeKey, playerId);
					if (drop != null) {
						targeted.computeIfAbsent(playerId, ignored -> new EnumMap<>(VaultType.class))
								.put(drop.type(), drop);
					}
				}
			}
		}
	}

	public synchronized void save() throws IOException {
		if (!plugin.getDataFolder().exists() && !plugin.getDataFolder().mkdirs()) {
			throw new IOException("Could not create plugin data folder");
		}

		// A fresh configuration is filled and saved, so entries removed from memory also vanish
		// from the file.
		YamlConfiguration cfg = new YamlConfiguration();

		for (Map.Entry<VaultType, PendingDrop> entry : global.entrySet()) {
			ConfigurationSection section = cfg.createSection("global." + entry.getKey().name());
			writeDrop(section, entry.getValue());
		}

		for (Map.Entry<UUID, Map<VaultType, PendingDrop>> playerEntry : targeted.entrySet()) {
			UUID playerId = playerEntry.getKey();
			for (Map.Entry<VaultType, PendingDrop> typeEntry : playerEntry.getValue().entrySet()) {
				ConfigurationSection section = cfg.createSection("targeted." + playerId + "." + typeEntry.getKey().name());
				writeDrop(section, typeEntry.getValue());
			}
		}

		cfg.save(storageFile);
	}

	private PendingDrop readDrop(ConfigurationSection section, String typeKey, UUID targetPlayer) {
		if (section == null) {
			return null;
		}
		VaultType type;
		try {
			type = VaultType.fromArgument(typeKey);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
		// A missing slot defaults to -1, which fails the range check below.
		int slot = section.getInt("slot", -1);
		String materialName = section.getString("material", "");
		Material material = Material.matchMaterial(materialName);
		if (slot < 1 || slot > 6 || material == null || !material.isItem()) {
			return null;
		}
		return new PendingDrop(type, slot, material, targetPlayer);
	}

	private void writeDrop(ConfigurationSection section, PendingDrop drop) {
		section.set("slot", drop.slot());
		section.set("material", drop.material().name());
		// Targeted drops also record their UUID here, though load reads it from the section path
		// instead.
		if (drop.targetPlayer() != null) {
			section.set("player", drop.targetPlayer().toString());
		}
	}
}
