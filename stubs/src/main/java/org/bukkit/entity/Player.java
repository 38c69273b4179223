/* Stand-in for the Bukkit API's player, joined to the running ConsoleServer. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ConsoleServer;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private boolean online = true;

	public Player(String name) {
		super(name);
	}

	/** The offline-mode id, derived from the name, so it stays the same across joins and restarts. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isOp() {
		return ConsoleServer.current.ops.contains(getName().toLowerCase());
	}

	public boolean hasPermission(String node) {
		return isOp() || ConsoleServer.current.defaultPermissions.contains(node);
	}

	public void kickPlayer(String reason) {
		online = false;
		ConsoleServer.current.players.remove(getName().toLowerCase());
		System.out.println("[kick] " + getName() + ": " + reason);
	}
}
