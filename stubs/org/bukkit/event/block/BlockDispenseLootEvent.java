// Stand-in for Bukkit's BlockDispenseLootEvent: a vault dispensing loot to a player.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

/**
 * Unlike Bukkit's, this event is not cancellable and extends no Event class.
 */
public class BlockDispenseLootEvent {

	private final Player player;
	private final Block block;
	private final LootTable lootTable;
	private List<ItemStack> dispensedLoot;

	public BlockDispenseLootEvent(Player player, Block block, LootTable lootTable, List<ItemStack> dispensedLoot) {
		this.player = player;
		this.block = block;
		this.lootTable = lootTable;
		this.dispensedLoot = dispensedLoot;
	}

	public Player getPlayer() {
		return player;
	}

	public Block getBlock() {
		return block;
	}

	public LootTable getLootTable() {
		return lootTable;
	}

	public List<ItemStack> getDispensedLoot() {
		return dispensedLoot;
	}

	public void setDispensedLoot(List<ItemStack> dispensedLoot) {
		this.dispensedLoot = dispensedLoot;
	}
}
