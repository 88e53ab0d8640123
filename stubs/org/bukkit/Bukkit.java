// Stands in for Bukkit's Bukkit class and for a Bukkit server: loads the plug-in, holds worlds, runs commands and ticks.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

  private static long ticks;
  private static final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
  private static final Map<String, World> worlds = new HashMap<String, World>();
  private static Map<?, ?> commands;
  private static JavaPlugin plugin;

  static {
    worlds.put("world", new World("world", World.Environment.NORMAL, 0, 63));
    worlds.put("world_nether", new World("world_nether", World.Environment.NETHER, 0, 31, 124, 127));
    worlds.put("world_the_end", new World("world_the_end", World.Environment.THE_END));
  }

  public static World getWorld(String name) { return worlds.get(name); }

  /**
   * Scheduling the same Runnable again replaces its pending run, unlike Bukkit, where each call
   * adds a separate task.
   */
  public static Scheduler getScheduler() { return (plugin, task, delay) -> tasks.put(task, ticks + delay); }

  public static void tick() {
    ticks++;
    for(Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
      if(tasks.get(task) <= ticks) {
        tasks.remove(task);
        task.run();
      }
    }
  }

  public static void load(File pluginsFolder) throws Exception {
    Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
    commands = (Map<?, ?>) description.get("commands");
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
    plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
    plugin.onEnable();
  }

  public static void dispatch(CommandSender sender, String line) {
    String[] words = line.trim().split(" +");
    // Only exact command names match here, while Bukkit also accepts plugin.yml aliases and any
    // letter case.
    if(commands.containsKey(words[0])) {
      if(!plugin.onCommand(sender, new Command() {}, words[0], Arrays.copyOfRange(words, 1, words.length))) {
        sender.sendMessage(String.valueOf(((Map<?, ?>) commands.get(words[0])).get("usage")));
      }
    }
    else {
      sender.sendMessage("Unknown command.");
    }
  }

  public static void main(String[] args) throws Exception {
    load(new File("plugins"));
    Player player = new Player(args[0], Arrays.asList(args).subList(2, args.length), getWorld(args[1]));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    while(true) {
      Thread.sleep(50);
      while(in.ready()) {
        String line = in.readLine();
        if(line.equals("stop")) {
          plugin.onDisable();
          return;
        }
        dispatch(line.startsWith("/") ? player : new CommandSender("CONSOLE", null), line.replaceFirst("^/", ""));
      }
      tick();
    }
  }

  public interface Scheduler {
    void runTaskLater(JavaPlugin plugin, Runnable task, long delay);
  }
}
