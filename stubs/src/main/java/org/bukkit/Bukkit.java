/* Stand-in for the Bukkit API's static entry point: it answers from the running ConsoleServer. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	/** The online player of that name, in any case, else null. */
	public static Player getPlayer(String name) {
		return ConsoleServer.current.players.get(name.toLowerCase());
	}

	/** Sent to every online player and the console: printed once. */
	public static void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}

	public static BukkitScheduler getScheduler() {
		return ConsoleServer.current.scheduler;
	}

	public static BanList getBanList(BanList.Type type) {
		return ConsoleServer.current.bans;
	}
}
