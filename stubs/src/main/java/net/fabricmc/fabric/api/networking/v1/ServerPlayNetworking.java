// Stand-in for Fabric API's ServerPlayNetworking: payloads go through their codec as bytes.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
  /**
   * The payload is encoded and decoded at once and handed to the player's handler on the calling
   * thread; Fabric sends it over the player's connection instead.
   */
  public static void send(class_3222 player, class_8710 payload) {
    class_9139<? super class_9129, class_8710> codec =
        PayloadTypeRegistry.playS2C().codec(payload.method_56479().id());
    class_9129 buf = new class_9129(Unpooled.buffer());
    codec.encode(buf, payload);
    player.field_13987.receive(codec.decode(buf));
  }
}
