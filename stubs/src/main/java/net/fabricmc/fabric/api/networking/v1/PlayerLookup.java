// Stand-in for Fabric API's PlayerLookup.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
  /**
   * A fixed square of chunks, unlike Fabric, which asks the chunk tracking.
   */
  private static final int VIEW_DISTANCE_CHUNKS = 10;

  /** The players of the world whose loaded chunks, within view distance, hold the block. */
  public static Collection<class_3222> tracking(class_3218 world, class_2338 pos) {
    return world.players.stream().filter(p ->
        Math.abs((p.pos.method_10263() >> 4) - (pos.method_10263() >> 4)) <= VIEW_DISTANCE_CHUNKS
        && Math.abs((p.pos.method_10260() >> 4) - (pos.method_10260() >> 4)) <= VIEW_DISTANCE_CHUNKS)
        .toList();
  }
}
