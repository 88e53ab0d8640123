// Stands in for Bukkit's FileConfiguration: one key per dotted path, read from and written to YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

  private final File file;
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();
  private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
  private boolean copyDefaults;

  public FileConfiguration(File file) {
    this.file = file;
    if(file.exists()) {
      try(Reader reader = new FileReader(file)) {
        // An empty file makes putAll fail here, whereas Bukkit loads it as an empty configuration.
        values.putAll(new Yaml().<Map<String, Object>>load(reader));
      }
      catch(IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public void save() {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    if(copyDefaults) {
      map.putAll(defaults);
    }
    map.putAll(values);
    file.getParentFile().mkdirs();
    try(Writer writer = new FileWriter(file)) {
      new Yaml().dump(map, writer);
    }
    catch(IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public Options options() { return new Options(); }

  public void addDefault(String path, Object value) { defaults.put(path, value); }

  private Object get(String path) { return values.getOrDefault(path, defaults.get(path)); }

  public boolean contains(String path) {
    return Arrays.asList(values, defaults).stream().anyMatch(map -> map.keySet().stream().anyMatch(key -> (key + ".").startsWith(path + ".")));
  }

  public int getInt(String path) { return get(path) == null ? 0 : ((Number) get(path)).intValue(); }

  public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

  public String getString(String path) { return Objects.toString(get(path), null); }

  @SuppressWarnings("unchecked")
  public List<String> getStringList(String path) { return (List<String>) get(path); }

  public class Options {
    public void copyDefaults(boolean value) { copyDefaults = value; }
  }
}
