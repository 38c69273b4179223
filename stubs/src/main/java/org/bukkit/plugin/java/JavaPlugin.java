/* Stand-in for the Bukkit API's plug-in base class. */
package org.bukkit.plugin.java;

import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private static final Map<Class<?>, JavaPlugin> created = new HashMap<Class<?>, JavaPlugin>();

	protected JavaPlugin() {
		created.put(getClass(), this);
	}

	/** The instance of that class that the server created. */
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		// An unknown class gives null in this stub, whereas Bukkit throws.
		return type.cast(created.get(type));
	}

	public PluginDescriptionFile getDescription() {
		return new PluginDescriptionFile((URLClassLoader) getClass().getClassLoader());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
