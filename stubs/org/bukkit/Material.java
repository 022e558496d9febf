// Stand-in for Bukkit's Material: a few vault items and a block with no item form.
package org.bukkit;

import java.util.Locale;

public enum Material {
	ARROW(true),
	DIAMOND(true),
	EMERALD(true),
	HEAVY_CORE(true),
	WATER(false);

	private final boolean item;

	Material(boolean item) {
		this.item = item;
	}

	public boolean isItem() {
		return item;
	}

	/**
	 * Unlike Bukkit, a "minecraft:" prefix is not stripped here.
	 */
	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
