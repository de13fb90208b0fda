// Stand-in for Minecraft's ServerPlayerEntity: a player placed in a server world, with its connection.
package net.minecraft;

public class class_3222 extends class_1657 {
  public final class_3218 world;
  public final class_2338 pos;
  public final class_3244 field_13987;

  /** A null client stands for a player on another machine, whose connection keeps what it gets. */
  public class_3222(class_3218 world, class_2338 pos, class_310 client) {
    this.world = world;
    this.pos = pos;
    this.field_13987 = new class_3244(this, client);
  }
}
