// Stand-in for Minecraft's ServerWorld: its players, and a player's use and break of a block.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3218 extends class_1937 {
  public final List<class_3222> players = new ArrayList<>();

  public void method_65096(class_2394 effect, double x, double y, double z, int count,
      double dx, double dy, double dz, double speed) {
    emitted.add(count + " particles " + effect + " at " + x + "," + y + "," + z);
  }

  /** A right click on the block: the first mod that answers other than PASS decides. */
  public class_1269 useBlock(class_3222 player, class_1268 hand, class_2338 pos) {
    return UseBlockCallback.EVENT.invoker().interact(player, this, hand, new class_3965(pos));
  }

  /** The block is removed, then AFTER is told of the state it had. */
  public void breakBlock(class_3222 player, class_2338 pos) {
    class_2680 state = method_8320(pos);
    method_8501(pos, class_2246.field_10124.method_9564());
    // BEFORE is never fired here, so no listener can cancel the break.
    PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(this, player, pos, state, null);
  }
}
