/*
 * Runs the RTP plug-in end to end. Each test writes config.yml through start, which loads the
 * plug-in and creates Alex, holding rtp.use, in a chosen world. The test then dispatches commands
 * and advances ticks before checking Alex's position, the messages sent or the saved file.
 */
package com.alvalin.rtp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Test;

public class MainTest {

  Player alex;

  /**
   * Must run first in each test, since loading enables the plug-in, which reads the file written
   * here.
   */
  private File start(String config, String world) throws Exception {
    File file = new File("target/plugins/RTP/config.yml");
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), config.getBytes());
    Bukkit.load(new File("target/plugins"));
    alex = new Player("Alex", Arrays.asList("rtp.use"), Bukkit.getWorld(world));
    return file;
  }

  private void ticks(int ticks) {
    for(int i = 0; i < ticks; i++) {
      Bukkit.tick();
    }
  }

  @Test
  public void enableWritesEveryDefaultAndKeepsTheFilesValues() throws Exception {
    List<String> lines = Files.readAllLines(start("limits.cooldown: 7\n", "world").toPath());
    assertEquals(21, lines.size());
    assertEquals("limits.cooldown: 7", lines.get(0));
  }

  @Test
  public void rtpLandsOnTheGroundWithinBoundsThenCoolsDown() throws Exception {
    // In world, stone reaches y 63, so the ground is at 64, and bounds one block wide pin x and z.
    start("limits.cooldown: 1\nlimits.world.x.min: 7\nlimits.world.x.max: 8\nlimits.world.z.min: -3\nlimits.world.z.max: -2\n", "world");
    Bukkit.dispatch(alex, "rtp");
    assertEquals("world 7.5, 64.0, -2.5", alex.location.toString());
    // A cooldown of 1 refuses rtp after 19 ticks and allows it again after 20.
    ticks(19);
    Bukkit.dispatch(alex, "rtp");
    ticks(1);
    Bukkit.dispatch(alex, "rtp");
    assertEquals(Arrays.asList("§aAttempting a location.", "§aTeleported.", "§cYou can only do this command every 60 seconds.",
        "§aAttempting a location.", "§aTeleported."), alex.messages);
  }

  @Test
  public void reloadTakesEditsAndChecksWhoAsks() throws Exception {
    File config = start("force-world: false\n", "world");
    // Replacing the reply text before reload shows that the reply is read from the file again.
    Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath())).replace("Config reloaded", "Done").getBytes());
    CommandSender console = new CommandSender("CONSOLE", null);
    Bukkit.dispatch(console, "rtp reload");
    Bukkit.dispatch(console, "rtp");
    Bukkit.dispatch(alex, "rtp reload");
    assertEquals(Arrays.asList("§aDone.", "§cYou must be a player to perform this."), console.messages);
    assertEquals(Arrays.asList("§cYou do not have permission for this."), alex.messages);
  }

  @Test
  public void withNoSafeSpotTriesMaxAttemptsApartThenGivesUp() throws Exception {
    // The End is all air, so every attempt fails: three replies arrive by tick 39, and two more at
    // tick 40, ending with the failure.
    start("limits.max-attempts: 3\nlimits.seconds-between-attempts: 1\nmessages.send-attempt-message: true\nenabled-worlds: [world_the_end]\n",
        "world_the_end");
    Bukkit.dispatch(alex, "rtp");
    ticks(39);
    assertEquals(3, alex.messages.size());
    ticks(1);
    assertEquals("§cCould not find a location, please try again.", alex.messages.get(4));
  }
}
