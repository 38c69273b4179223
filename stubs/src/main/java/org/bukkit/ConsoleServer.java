/*
 * Stand-in for a Minecraft server that speaks the Bukkit API; it is not the real server. It loads
 * each jar in ./plugins; console lines and 20 ticks a second run on the main thread.
 */
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer {

	private static final String HELP = "Lines: join <name>, op <name>, /<command> [args], <name> /<command> [args], stop";
	public static ConsoleServer current;

	/** Online players under their lower-case names. */
	public final Map<String, Player> players = new HashMap<String, Player>();
	public final Set<String> ops = new HashSet<String>();
	/** Permission nodes that plugin.yml gives every player ("default: true"). */
	public final Set<String> defaultPermissions = new HashSet<String>();
	final BanList bans = new BanList();
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final CommandSender console = new CommandSender("CONSOLE");

	public ConsoleServer() {
		current = this;
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
			while (in.hasNextLine()) {
				lines.add(in.nextLine());
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long start = System.nanoTime();
		long ticks = 0;
		for (String line; !"stop".equals(line = lines.poll(10, TimeUnit.MILLISECONDS));) {
			if (line != null) {
				server.console(line);
			}
			for (; ticks < (System.nanoTime() - start) / 50_000_000; ticks++) {
				server.scheduler.tick();
			}
		}
		server.stop();
	}

	/** Loads a plug-in jar (or classes folder) in its own class loader and enables it. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		for (String command : description.getCommands()) {
			commands.put(command.toLowerCase(), plugin);
		}
		defaultPermissions.addAll(description.getDefaultPermissions());
		plugin.onEnable();
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** Runs one console line. */
	public void console(String line) {
		String[] words = line.trim().split(" +", 2);
		Player player = players.get(words[0].toLowerCase());
		if (words[0].startsWith("/")) {
			dispatch(console, line.trim().substring(1));
		} else if (words.length < 2) {
			System.out.println(HELP);
		} else if (words[0].equals("join")) {
			join(words[1]);
		} else if (words[0].equals("op")) {
			// Ops live only in this set, so they are lost when a new server starts, whereas a
			// Bukkit server keeps them in ops.json across restarts.
			ops.add(words[1].toLowerCase());
		} else if (player != null && words[1].startsWith("/")) {
			dispatch(player, words[1].substring(1));
		} else {
			System.out.println(player == null ? words[0] + " is not online" : HELP);
		}
	}

	private void join(String name) {
		String reason = bans.reasonIfBanned(name);
		if (reason != null) {
			System.out.println("[refused] " + name + ": " + reason);
		} else {
			players.put(name.toLowerCase(), new Player(name));
			System.out.println(name + " joined the game");
		}
	}

	/** Hands a command declared in a plugin.yml to that plug-in's onCommand. */
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			// The boolean that onCommand returns is ignored here, whereas Bukkit shows the
			// command's usage from plugin.yml when it returns false.
			plugin.onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("The command failed: " + e);
		}
	}
}
