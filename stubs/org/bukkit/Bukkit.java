// Stand-in for Bukkit's static server access: players are those of an offline-mode server.
package org.bukkit;

import me.yourname.dropvault.server.ConsoleServer;

public final class Bukkit {

	public static OfflinePlayer getOfflinePlayer(String name) {
		return ConsoleServer.player(name);
	}
}
