// Stand-in for Minecraft's MinecraftServer: one world in a folder, and players joining it.
package net.minecraft.server;

import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;

public class MinecraftServer {
  private final Path worldDir;
  public final class_3218 world = new class_3218();

  public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

  public Path method_27050(class_5218 path) { return worldDir; }

  /** Places a player at pos and fires JOIN; a null client is a player on another machine. */
  public class_3222 join(class_2338 pos, class_310 client) {
    class_3222 player = new class_3222(world, pos, client);
    world.players.add(player);
    // JOIN gets a null packet sender here; Fabric always passes one.
    ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
    return player;
  }
}
