/* Stand-in for the Bukkit API's scheduler: tasks run on the server's thread when their tick comes. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
	private long now;

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(now + delay, tick -> new ArrayList<Runnable>()).add(task);
	}

	/** Advances one tick and runs the tasks that are due, oldest first. */
	public void tick() {
		now++;
		while (!tasks.isEmpty() && tasks.firstKey() <= now) {
			for (Runnable task : tasks.pollFirstEntry().getValue()) {
				task.run();
			}
		}
	}
}
