// Stand-in for Minecraft's ServerPlayNetworkHandler: a player's connection and what came through it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class class_3244 {
  private final class_3222 player;
  private final class_310 client;
  public final List<class_8710> received = new ArrayList<>();

  public class_3244(class_3222 player, class_310 client) {
    this.player = player;
    this.client = client;
  }

  public class_3222 method_32311() { return player; }

  /** Keeps the decoded payload; on this machine's client it also runs the receiver for it. */
  public void receive(class_8710 payload) {
    received.add(payload);
    if (client != null) ClientPlayNetworking.receive(payload, client);
  }
}
