// Stand-in for Minecraft's ParticleTypes: the ones the mod spawns.
package net.minecraft;

public final class class_2398 {
  public static final class_2400 field_11203 = new class_2400("poof");
  public static final class_2400 field_11211 = new class_2400("happy_villager");
}
