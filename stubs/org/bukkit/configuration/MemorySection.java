// Stand-in for Bukkit's MemorySection: a section over a map of nested maps, written to by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

	protected final Map<String, Object> map;

	protected MemorySection(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * The deep flag is ignored here; in Bukkit, true also lists nested keys as dotted paths.
	 */
	@Override
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	@Override
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		return (map.get(path) instanceof Map<?, ?> child) ? new MemorySection((Map<String, Object>) child) : null;
	}

	@Override
	public ConfigurationSection createSection(String path) {
		MemorySection section = new MemorySection(new LinkedHashMap<>());
		set(path, section.map);
		return section;
	}

	@Override
	public int getInt(String path, int def) {
		return (map.get(path) instanceof Number number) ? number.intValue() : def;
	}

	@Override
	public String getString(String path, String def) {
		Object value = map.get(path);
		return (value != null) ? value.toString() : def;
	}

	@Override
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			map.put(path, value);
			return;
		}
		String key = path.substring(0, dot);
		ConfigurationSection child = getConfigurationSection(key);
		(child != null ? child : createSection(key)).set(path.substring(dot + 1), value);
	}
}
