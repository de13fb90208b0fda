/*
 * Registers the two server-to-client payload types that carry tint updates; both the server and
 * the client initializers call it.
 */
package net.talmenix.smokeshow;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.talmenix.smokeshow.net.CampfireColorBulkPayload;
import net.talmenix.smokeshow.net.CampfireColorUpdatePayload;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Registers the server-to-client packet payloads. */
public final class SmokeshowNetworking {
  private SmokeshowNetworking() {}

  /**
   * Both types go into the play-phase server-to-client registry, which must hold a type before
   * packets of it can be sent or received.
   */
  public static void init() {
    // S2C registrations
    PayloadTypeRegistry<class_9129> s2c = PayloadTypeRegistry.playS2C();
    register(s2c, CampfireColorUpdatePayload.ID, CampfireColorUpdatePayload.CODEC);
    register(s2c, CampfireColorBulkPayload.ID, CampfireColorBulkPayload.CODEC);
  }

  private static <T extends class_8710> void register(
      PayloadTypeRegistry<class_9129> reg,
      class_8710.class_9154<T> id,
      class_9139<? super class_9129, T> codec) {
    // init() is called by both the common and the client initializer; ignore repeats.
    try {
      reg.register(id, codec);
    } catch (IllegalArgumentException ignored) {
    }
  }
}
