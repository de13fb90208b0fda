// Stand-in for Fabric API's PayloadTypeRegistry: play-phase server-to-client codecs by id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
  /**
   * Only the play server-to-client registry exists; Fabric also has play client-to-server and both
   * configuration directions.
   */
  private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
  private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

  public static PayloadTypeRegistry<class_9129> playS2C() { return PLAY_S2C; }

  /**
   * Fabric's register returns the type paired with its codec; this one returns nothing.
   */
  public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
    if (codecs.putIfAbsent(id.id(), codec) != null)
      throw new IllegalArgumentException("Packet type " + id.id() + " is already registered");
  }

  @SuppressWarnings("unchecked")
  public class_9139<? super B, class_8710> codec(class_2960 id) {
    return (class_9139<? super B, class_8710>) codecs.get(id);
  }
}
