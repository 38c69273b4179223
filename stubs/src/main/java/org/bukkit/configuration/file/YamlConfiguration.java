/* Stand-in for the Bukkit API's YAML configuration; SnakeYAML reads and writes the text. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** A missing or empty file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader in = Files.newBufferedReader(file.toPath())) {
				Object data = new Yaml().load(in);
				if (data instanceof Map) {
					config.root = withTextKeys((Map<?, ?>) data);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/** Keys such as 0: load as numbers; paths name them as text. */
	private static Map<String, Object> withTextKeys(Map<?, ?> map) {
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		map.forEach((key, value) -> section.put(key.toString(), value instanceof Map ? withTextKeys((Map<?, ?>) value) : value));
		return section;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}
}
