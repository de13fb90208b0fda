/*
 * Runs one scripted singleplayer session and prints its effects: it loads the mods, opens a fresh
 * world with blocks at campfire, soul, torch and wallTorch, and joins a player. It then dyes,
 * sneaks, presses Page Down, uses a shovel, breaks a block, runs the clear command, leaves and
 * rejoins. After each step show prints the tint map and the output that step produced.
 */
package net.talmenix.smokeshow;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.lwjgl.glfw.GLFW;

/** Plays the game's part for one singleplayer session and prints what each step did. */
public final class Example {
  /**
   * Static so use and show reach the session without it being passed around; main sets all three
   * before the first call.
   */
  static class_310 client;
  static class_3222 player;
  static class_3218 world;

  public static void main(String[] args) throws Exception {
    Path run = Path.of("target/example-run");
    FabricLoader.launch(run);
    class_1132 server = new class_1132(run.resolve("saves/World " + System.currentTimeMillis()));
    world = server.world;
    class_2338 campfire = new class_2338(0, 64, 0), soul = new class_2338(2, 64, 0);
    class_2338 torch = new class_2338(4, 64, 0), wallTorch = new class_2338(6, 64, 0);
    world.method_8501(campfire, class_2246.field_17350.method_9564());
    world.method_8501(soul, class_2246.field_23860.method_9564());
    world.method_8501(torch, class_2246.field_10336.method_9564());
    world.method_8501(wallTorch, class_2246.field_10099.method_9564());
    client = new class_310(run.toFile());
    player = client.connect(server, null);
    show("join");

    use(new class_1769(class_1767.field_7964), campfire, "red dye on the campfire");
    use(new class_1769(class_1767.field_7947), campfire, "yellow dye on the same campfire");
    // Sneaking is switched on only around the blue dye and off again right after, so later uses
    // act as plain clicks.
    player.method_5660(true);
    use(new class_1769(class_1767.field_7966), torch, "sneaking with blue dye on the torch");
    player.method_5660(false);
    // Feeds a Page Down key press into the key binding table; the press only takes effect on the
    // client tick that follows.
    class_304.method_1420(new class_3675.class_306(class_3675.class_307.field_1668, GLFW.GLFW_KEY_PAGE_DOWN));
    client.method_1574();
    show("Page Down");
    use(new class_1821(), campfire, "shovel on the campfire");
    world.breakBlock(player, torch);
    show("break the torch");
    client.sendCommand("smokeshow clear");
    Path file = server.method_27050(class_5218.field_24188).resolve("data/smokeshow/smokeshow.json");
    // A new world each run; the clear saves in the background, and the player leaves once it is on disk.
    while (!(Files.exists(file) && Files.readString(file).matches("(?s).*entries.*}"))) Thread.sleep(10);
    show("/smokeshow clear");
    System.out.println("  file: " + Files.readString(file).replaceAll("\\s+", " "));
    client.disconnect();
    // Printing the file again after leaving shows whether the disconnect rewrote it.
    System.out.println("leave\n  file: " + Files.readString(file).replaceAll("\\s+", " "));
    player = client.connect(server, null);
    show("join again");
  }

  static void use(class_1792 item, class_2338 pos, String step) {
    player.method_6122(class_1268.field_5808, new class_1799(item));
    show(step + ": " + world.useBlock(player, class_1268.field_5808, pos));
  }

  static void show(String step) {
    System.out.println(step + "\n  tints: " + TintState.snapshot());
    // Each list is printed and then cleared, so the next step prints only what it caused.
    player.field_13987.received.forEach(p -> System.out.println("  received: " + p));
    player.field_13987.received.clear();
    world.emitted.forEach(e -> System.out.println("  emitted: " + e));
    world.emitted.clear();
    if (client.field_1724 != null) {
      client.field_1724.messages.forEach(m -> System.out.println("  shown: " + m));
      client.field_1724.messages.clear();
    }
  }
}
