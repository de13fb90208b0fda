// Stand-in for Minecraft's KeyBinding: presses of its key are counted until taken.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
  private static final List<class_304> ALL = new CopyOnWriteArrayList<>();
  private final class_3675.class_306 key;
  private int timesPressed;

  /**
   * The translation key and category are ignored; the game keeps both.
   */
  public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
    key = new class_3675.class_306(type, code);
    ALL.add(this);
  }

  public boolean method_1436() {
    if (timesPressed == 0) return false;
    timesPressed--;
    return true;
  }

  public static void method_1420(class_3675.class_306 key) {
    for (class_304 binding : ALL) if (binding.key.equals(key)) binding.timesPressed++;
  }

  public record class_11900(String id) {
    public static final class_11900 field_62558 = new class_11900("misc");
  }
}
