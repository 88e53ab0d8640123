// Stands in for Bukkit's World: each y from 0 to 255 holds one material, stone in the given ranges, else air.
package org.bukkit;

import java.util.Arrays;

public class World {

  private final String name;
  private final Environment environment;
  final Material[] layers = new Material[256];

  public World(String name, Environment environment, int... stone) {
    this.name = name;
    this.environment = environment;
    Arrays.fill(layers, Material.AIR);
    for(int i = 0; i < stone.length; i += 2) {
      Arrays.fill(layers, stone[i], stone[i + 1] + 1, Material.STONE);
    }
  }

  public String getName() { return name; }

  public Environment getEnvironment() { return environment; }

  public int getHighestBlockYAt(Location location) {
    int y = 255;
    while(y >= 0 && layers[y] == Material.AIR) {
      y--;
    }
    return y;
  }

  public enum Environment { NORMAL, NETHER, THE_END }
}
