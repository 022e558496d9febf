/*
 * Two vault kinds: arguments and stored keys parse by name ignoring case, while loot table ids
 * match by substring.
 */
package me.yourname.dropvault.model;

import java.util.Locale;

public enum VaultType {
	TRIAL,
	OMINOUS;

	public static VaultType fromArgument(String input) {
		return VaultType.valueOf(input.toUpperCase(Locale.ROOT));
	}

	public static VaultType fromLootTableId(String lootTableId) {
		String id = (lootTableId == null) ? "" : lootTableId.toLowerCase(Locale.ROOT);
		if (id.contains("ominous")) {
			return OMINOUS;
		}
		return TRIAL;
	}
}
