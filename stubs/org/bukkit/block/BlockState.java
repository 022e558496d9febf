// Stand-in for Bukkit's BlockState: a copy of a block's state until update writes it back.
package org.bukkit.block;

public interface BlockState {

	boolean update(boolean force, boolean applyPhysics);
}
