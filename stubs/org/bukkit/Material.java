// Stands in for Bukkit's Material.
package org.bukkit;

public enum Material {
  AIR, STONE, LAVA;

  public boolean isSolid() { return this == STONE; }
}
