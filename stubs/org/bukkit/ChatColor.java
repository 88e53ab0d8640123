// Stands in for Bukkit's ChatColor.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
  ;

  public static String translateAlternateColorCodes(char altColorChar, String text) {
    // Unlike Bukkit, uppercase codes stay untranslated here.
    return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-or])", "\u00a7");
  }
}
