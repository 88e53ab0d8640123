/*
 * Bukkit plugin that teleports a player to a random safe spot on command, within configured X/Z
 * bounds. onCommand checks permission, world and a per-name cooldown, then starts tryLoc, which
 * takes coordinates from getRandomCoords and scans downward for a place to stand. If a scan finds
 * nothing, tryLoc reschedules itself on the server scheduler until the attempt limit is reached.
 * The cooldown list and the config field are state shared by the command handler and the delayed
 * tasks, which Bukkit runs on the main server thread.
 */
package com.alvalin.rtp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

  FileConfiguration config;
  /**
   * Holds the names of players on cooldown; onCommand adds a name when a search starts, and a
   * delayed task removes it.
   */
  List<String> cooldown;

  @Override
  public void onEnable() {
    cooldown = new ArrayList<String>();
    config = getConfig();
    makeConfig();
  }

  @Override
  public void onDisable() {

  }

  /**
   * With copyDefaults set, any keys missing from the saved file are filled in from these defaults
   * and written out, while values already set are kept.
   */
  private void makeConfig() {
    config.addDefault("limits.cooldown", 60);
    config.addDefault("limits.max-attempts", 10);
    config.addDefault("limits.seconds-between-attempts", 5);
    config.addDefault("limits.world.x.max", 10000);
    config.addDefault("limits.world.x.min", -10000);
    config.addDefault("limits.world.z.max", 10000);
    config.addDefault("limits.world.z.min", -10000);
    config.addDefault("force-world", false);
    config.addDefault("forced-world", "world");
    config.addDefault("enabled-worlds", Arrays.asList("world"));
    config.addDefault("messages.cooldown", "&cYou can only do this command every 60 seconds.");
    config.addDefault("messages.send-attempt-message", false);
    config.addDefault("messages.trying-coords", "&aAttempting a location.");
    config.addDefault("messages.send-trying-again-message", false);
    config.addDefault("messages.trying-again-in", "&aWill try again in 5 seconds.");
    config.addDefault("messages.teleported", "&aTeleported.");
    config.addDefault("messages.not-allowed-in-this-world", "&cYou can't do this in this world.");
    config.addDefault("messages.max-attempts", "&cCould not find a location, please try again.");
    config.addDefault("messages.no-permission", "&cYou do not have permission for this.");
    config.addDefault("messages.reloaded", "&aConfig reloaded.");
    config.addDefault("messages.not-a-player", "&cYou must be a player to perform this.");
    config.options().copyDefaults(true);
    saveConfig();
  }

  private String getRandomCoords(String world) {
    // Bounds are read under the current world's name; a world with no limits section of its own
    // uses those of "world", the only one with defaults.
    if(!config.contains("limits." + world)) {
      world = "world";
    }
    int maxX = config.getInt("limits." + world + ".x.max");
    int minX = config.getInt("limits." + world + ".x.min");
    int maxZ = config.getInt("limits." + world + ".z.max");
    int minZ = config.getInt("limits." + world + ".z.min");

    Random rnd = new Random();
    // nextInt's bound is exclusive, so with the defaults nextInt(20000) gives 0..19999, and adding
    // -10000 gives -10000..9999; max must be greater than min, or nextInt throws.
    int rndX = rnd.nextInt(maxX - minX) + minX;
    int rndZ = rnd.nextInt(maxZ - minZ) + minZ;

    // The pair is packed as "x,z", and tryLoc splits it apart again.
    return rndX + "," + rndZ;
  }

  private void tryLoc(final Player player, final int attempt) {
    World world = null;
    if(config.getBoolean("force-world")) {
      world = Bukkit.getWorld(config.getString("forced-world"));
    }
    else {
      world = player.getWorld();
    }
    String xz = getRandomCoords(world.getName());
    if(config.getBoolean("messages.send-attempt-message")) {
      sendMessage(player, "trying-coords");
    }
    // Adding .5 centers the player on the block, and the downward scan starts at Y 256.
    Location loc = new Location(world, Double.parseDouble(xz.split(",")[0]) + .5, 256, Double.parseDouble(xz.split(",")[1]) + .5);

    if(world.getEnvironment() == World.Environment.NETHER) {
      // In the Nether the scan starts four blocks below the highest block in this column rather
      // than at 256.
      loc.setY(world.getHighestBlockYAt(loc)-4);
    }

    int y = loc.getBlockY();
    // The scan stops after y 4, where the lowest block checked is at y 2.
    while(y > 3) {
      loc.setY(y);

      Location blockAbove = loc.clone().add(0, 1, 0);
      Location blockBelow = loc.clone().subtract(0, 1, 0);
      Location blockBelowBelow = loc.clone().subtract(0, 2, 0);

      // Two free blocks to stand in, with two solid, non-liquid blocks underneath
      if(loc.getBlock().getType() == Material.AIR && blockAbove.getBlock().getType() == Material.AIR && blockBelow.getBlock().getType().isSolid() &&
          blockBelow.getBlock().getType() != Material.LAVA && !blockBelow.getBlock().isLiquid() && !blockBelow.getBlock().isPassable() &&
          blockBelowBelow.getBlock().getType().isSolid() && blockBelowBelow.getBlock().getType() != Material.LAVA &&
          !blockBelowBelow.getBlock().isLiquid() && !blockBelowBelow.getBlock().isPassable()) {
        player.teleport(loc);
        sendMessage(player, "teleported");
        return;
      }

      y--;
    }

    // attempt counts from 1, so with max-attempts 10 there are at most ten searches before the
    // failure message.
    if(attempt < config.getInt("limits.max-attempts")) {
      if(config.getBoolean("messages.send-trying-again-message")) {
        sendMessage(player, "trying-again-in");
      }

      // The delay is in ticks, at 20 per second, so 5 seconds becomes 100 ticks.
      Bukkit.getScheduler().runTaskLater(this, new Runnable() {
        public void run() {
          tryLoc(player, attempt + 1);
        }
      }, (config.getInt("limits.seconds-between-attempts") * 20));
    }
    else {
      sendMessage(player, "max-attempts");
    }
  }

  private void sendMessage(CommandSender sender, String messageKey) {
    // '&' color codes in the configured text are translated into chat colors before the message is
    // sent.
    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("messages." + messageKey)));
  }

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if(args.length > 0 && args[0].equalsIgnoreCase("reload")) {
      if(sender.hasPermission("rtp.reload")) {
        // reloadConfig replaces the object that getConfig returns, so the field is reassigned
        // below; without that, the field would keep the old values.
        reloadConfig();
        saveConfig();
        config = getConfig();
        sendMessage(sender, "reloaded");
      }
      else {
        sendMessage(sender, "no-permission");
      }
      return true;
    }
    if(sender instanceof Player) {
      final Player player = (Player) sender;
      if(player.hasPermission("rtp.use")) {
        // When force-world is on, the enabled-worlds list is skipped, because the search runs in
        // the forced world whatever world the player is in.
        if(config.getBoolean("force-world") || config.getStringList("enabled-worlds").contains(player.getWorld().getName())) {
          if(!cooldown.contains(player.getName())) {
            sendMessage(player, "trying-coords");
            tryLoc(player, 1);
            // The name is added whether or not the search succeeds; with a cooldown of 60, the
            // removal runs after 1200 ticks.
            cooldown.add(player.getName());
            Bukkit.getScheduler().runTaskLater(this, new Runnable() {
              public void run() {
                cooldown.remove(player.getName());
              }
            }, (config.getInt("limits.cooldown") * 20));
          }
          else {
            sendMessage(player, "cooldown");
          }
        }
        else {
          sendMessage(player, "not-allowed-in-this-world");
        }
      }
      else {
        sendMessage(player, "no-permission");
      }
    }
    else {
      sendMessage(sender, "not-a-player");
    }
    // Returning true every time means Bukkit never prints the command's usage text.
    return true;
  }
  
}
