// Stand-in for Minecraft's PlayerEntity: what it holds, whether it sneaks, and the messages it was shown.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public abstract class class_1657 {
  // An empty hand holds a stack of a plain item, as the game's empty stack does.
  private static final class_1799 EMPTY = new class_1799(new class_1792());
  private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
  private boolean sneaking;
  public final List<String> messages = new ArrayList<>();

  public class_1799 method_5998(class_1268 hand) { return hands.getOrDefault(hand, EMPTY); }

  public void method_6122(class_1268 hand, class_1799 stack) { hands.put(hand, stack); }

  public boolean method_5715() { return sneaking; }

  public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

  public void method_7353(class_2561 message, boolean overlay) {
    messages.add((overlay ? "[action bar] " : "[chat] ") + message.getString());
  }
}
