// Stands in for Bukkit's Location and Block.
package org.bukkit;

public class Location {

  private final World world;
  private double x, y, z;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getWorld() { return world; }

  public void setY(double y) { this.y = y; }

  public int getBlockY() { return (int) Math.floor(y); }

  public Location add(double x, double y, double z) {
    this.x += x;
    this.y += y;
    this.z += z;
    return this;
  }

  public Location subtract(double x, double y, double z) { return add(-x, -y, -z); }

  public Block getBlock() {
    // The block depends only on y here, unlike Bukkit, where x and z also select it.
    Material type = getBlockY() < 0 || getBlockY() > 255 ? Material.AIR : world.layers[getBlockY()];
    return () -> type;
  }

  public Location clone() { return new Location(world, x, y, z); }

  public String toString() { return world.getName() + " " + x + ", " + y + ", " + z; }

  public interface Block {
    Material getType();

    default boolean isLiquid() { return getType() == Material.LAVA; }

    default boolean isPassable() { return !getType().isSolid(); }
  }
}
