// Stands in for Bukkit's Player: a sender that stands somewhere, at first at 0.5, 64, 0.5 of its world.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

  public Location location;

  public Player(String name, List<String> permissions, World world) {
    super(name, permissions);
    location = new Location(world, .5, 64, .5);
  }

  public World getWorld() { return location.getWorld(); }

  public void teleport(Location location) {
    this.location = location;
    System.out.println(getName() + " teleported to " + location);
  }
}
