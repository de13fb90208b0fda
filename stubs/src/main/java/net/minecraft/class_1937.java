// Stand-in for Minecraft's World: block states by position, its random, time, and the sounds played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class class_1937 {
  private final Map<class_2338, class_2680> blocks = new ConcurrentHashMap<>();
  private final class_5819 random = new class_5819();
  public long time;
  /** What was played or spawned here, since no renderer or audio is rebuilt. */
  public final List<String> emitted = new ArrayList<>();

  public class_2680 method_8320(class_2338 pos) {
    return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
  }

  /**
   * Always stores and returns true; the game refuses positions outside the build height.
   */
  public boolean method_8501(class_2338 pos, class_2680 state) {
    blocks.put(pos, state);
    return true;
  }

  public class_5819 method_8409() { return random; }

  public long method_8510() { return time; }

  public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category,
      float volume, float pitch) {
    emitted.add("sound " + sound.id() + " " + category + " at " + pos);
  }
}
