// Stand-in for Bukkit's LootTable: its text form is its key.
package org.bukkit.loot;

public interface LootTable {

}
