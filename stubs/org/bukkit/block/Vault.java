// Stand-in for Paper's Vault block state.
package org.bukkit.block;

import org.bukkit.inventory.ItemStack;

public interface Vault extends BlockState {

	void setDisplayedItem(ItemStack item);
}
