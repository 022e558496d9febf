// Stand-in for Bukkit's ConfigurationSection.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

	Set<String> getKeys(boolean deep);

	ConfigurationSection getConfigurationSection(String path);

	ConfigurationSection createSection(String path);

	int getInt(String path, int def);

	String getString(String path, String def);

	void set(String path, Object value);
}
