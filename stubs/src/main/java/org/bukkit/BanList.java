/* Stand-in for the Bukkit API's ban list: bans by name, kept in memory while the server runs. */
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {

	public enum Type {
		NAME
	}

	private record Ban(String reason, Date expires) {
	}

	private final Map<String, Ban> bans = new HashMap<String, Ban>();

	public void addBan(String target, String reason, Date expires, String source) {
		bans.put(target.toLowerCase(), new Ban(reason, expires));
		System.out.println("[ban] " + target + ": " + reason + " (until " + expires + ", by " + source + ")");
	}

	/** The reason of a ban on the name that has not yet expired, else null. */
	String reasonIfBanned(String name) {
		Ban ban = bans.get(name.toLowerCase());
		return ban == null || !ban.expires().after(new Date()) ? null : ban.reason();
	}
}
