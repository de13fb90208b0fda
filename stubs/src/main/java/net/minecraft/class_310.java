// Stand-in for Minecraft's MinecraftClient: the client thread's tasks and ticks, joining and leaving.
package net.minecraft;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
  private static volatile class_310 instance;
  private final Thread thread = Thread.currentThread();
  private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  public final File field_1697;
  public class_746 field_1724;
  private CommandDispatcher<FabricClientCommandSource> commands;
  private MinecraftServer server;
  private class_642 serverEntry;
  private class_3222 serverPlayer;

  public class_310(File runDirectory) {
    field_1697 = runDirectory;
    instance = this;
  }

  public static class_310 method_1551() { return instance; }

  public class_1132 method_1576() { return serverEntry == null ? (class_1132) server : null; }

  public class_642 method_1558() { return serverEntry; }

  /** Runs at once on the client thread; from another thread it waits for the next tick. */
  public void execute(Runnable task) {
    if (Thread.currentThread() == thread) task.run();
    else tasks.add(task);
  }

  public void method_1574() {
    for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
  }

  /** Joins a server at the spawn; a null entry is the singleplayer world of an integrated server. */
  public class_3222 connect(MinecraftServer server, class_642 entry) {
    this.server = server;
    serverEntry = entry;
    field_1724 = new class_746();
    commands = new CommandDispatcher<>();
    ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157());
    // JOIN gets a null packet sender here; Fabric always passes one.
    ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), null, this);
    return serverPlayer = server.join(new class_2338(0, 64, 0), this);
  }

  public void disconnect() {
    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
    server.world.players.remove(serverPlayer);
    server = null;
    serverEntry = null;
    field_1724 = null;
  }

  /** A command typed in chat, without its slash, run through the client command tree. */
  public int sendCommand(String command) throws CommandSyntaxException {
    return commands.execute(command, new FabricClientCommandSource(this));
  }
}
