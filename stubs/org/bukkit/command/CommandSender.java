// Stands in for Bukkit's CommandSender: keeps and prints its messages. With no permission list (the console), has all.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {

  public final List<String> messages = new ArrayList<String>();
  private final String name;
  private final List<String> permissions;

  public CommandSender(String name, List<String> permissions) {
    this.name = name;
    this.permissions = permissions;
  }

  public String getName() { return name; }

  public void sendMessage(String message) {
    messages.add(message);
    System.out.println("[" + name + "] " + message);
  }

  public boolean hasPermission(String permission) { return permissions == null || permissions.contains(permission); }
}
