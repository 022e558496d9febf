// Stand-in for the Minecraft server: loads the plug-in from plugin.yml and runs console lines.
package me.yourname.dropvault.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Vault;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseLootEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {

	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final VaultBlock vault = new VaultBlock();
	private final JavaPlugin plugin;

	public ConsoleServer(File folder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = ConsoleServer.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new PluginCommand());
		}
		plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class)
				.getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), commands);
		plugin.onEnable();
	}

	public static Player player(String name) {
		return new OfflineModePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored here, unlike Bukkit, which registers each listener under its
	 * owning plugin.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public void handle(CommandSender sender, String line) throws ReflectiveOperationException {
		String[] words = line.replaceFirst("^/", "").split(" ", -1);
		String[] rest = Arrays.copyOfRange(words, 1, words.length);
		if (commands.containsKey(words[0])) {
			commands.get(words[0]).execute(sender, words[0], rest);
		} else if (words[0].equals("tab") && words.length > 1 && commands.containsKey(words[1])) {
			sender.sendMessage(String.valueOf(commands.get(words[1]).tabComplete(sender, words[1],
					Arrays.copyOfRange(rest, 1, rest.length))));
		} else if (words[0].equals("vault") && words.length > 3) {
			List<ItemStack> loot = new ArrayList<>();
			for (String item : Arrays.copyOfRange(words, 3, words.length)) {
				loot.add(new ItemStack(Material.matchMaterial(item)));
			}
			LootTable lootTable = new LootTable() {

				@Override
				public String toString() {
					return words[2];
				}
			};
			BlockDispenseLootEvent event = new BlockDispenseLootEvent(player(words[1]), vault, lootTable, loot);
			callEvent(event);
			sender.sendMessage(event.getDispensedLoot().stream().map(ItemStack::getType).toList() + ", vault shows "
					+ ((vault.displayed != null) ? vault.displayed.getType() : "none"));
		} else {
			sender.sendMessage("Unknown command.");
		}
	}

	/**
	 * Every matching handler runs in registration order, with no priorities and no ignoreCancelled
	 * check, unlike Bukkit, which sorts handlers by priority.
	 */
	private void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."));
		Sender console = new Sender(true, System.out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				server.handle(console, line);
			} catch (Exception ex) {
				System.out.println("Error: " + ex);
			}
		}
		server.stop();
	}

	public record Sender(boolean admin, Consumer<String> output) implements CommandSender {

		@Override
		public boolean hasPermission(String name) {
			return admin;
		}

		@Override
		public void sendMessage(String message) {
			output.accept(message);
		}
	}

	private record OfflineModePlayer(UUID getUniqueId, String getName) implements Player {

	}

	private static final class VaultBlock implements Block {

		private ItemStack displayed;

		@Override
		public BlockState getState() {
			return new Vault() {

				private ItemStack item = displayed;

				@Override
				public void setDisplayedItem(ItemStack item) {
					this.item = item;
				}

				@Override
				public boolean update(boolean force, boolean applyPhysics) {
					displayed = item;
					return true;
				}
			};
		}
	}
}
