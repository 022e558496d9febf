// Stand-in for Bukkit's YamlConfiguration: SnakeYAML reads and writes the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends MemorySection {

	public YamlConfiguration() {
		super(new LinkedHashMap<>());
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
			if (loaded != null) {
				config.map.putAll(loaded);
			}
		} catch (IOException | RuntimeException ex) {
			System.err.println("Cannot load " + file + ": " + ex);
		}
		return config;
	}

	/**
	 * Unlike Bukkit, this stub does not create missing parent folders before writing.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(map));
	}
}
