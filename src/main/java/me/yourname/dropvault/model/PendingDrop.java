/*
 * Vault type, 1-based slot, material and target player; a null player means every player.
 */
package me.yourname.dropvault.model;

import java.util.UUID;

import org.bukkit.Material;

public record PendingDrop(
		VaultType type,
		int slot,
		Material material,
		UUID targetPlayer
) {
	public boolean isTargeted() {
		return targetPlayer != null;
	}
}
