/* Stand-in for the Bukkit API's command sender; as it is, the server console, which may do all. */
package org.bukkit.command;

public class CommandSender {

	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public boolean isOp() {
		return true;
	}

	public boolean hasPermission(String node) {
		return true;
	}
}
