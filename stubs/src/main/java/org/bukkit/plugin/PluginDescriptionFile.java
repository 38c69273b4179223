/* Stand-in for the Bukkit API's plugin.yml reader. */
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	/** Reads the plugin.yml of the plug-in's own jar. */
	public PluginDescriptionFile(URLClassLoader loader) {
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	public Set<String> getCommands() {
		return section("commands").keySet();
	}

	public List<String> getDefaultPermissions() {
		// Only a default of true counts here; Bukkit also accepts op and not op.
		return section("permissions").entrySet().stream()
				.filter(permission -> Boolean.TRUE.equals(((Map<?, ?>) permission.getValue()).get("default")))
				.map(Map.Entry::getKey).toList();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String key) {
		return (Map<String, Object>) yml.getOrDefault(key, Map.of());
	}
}
