// Stand-in for Minecraft's Blocks: the ones the mod names.
package net.minecraft;

public final class class_2246 {
  public static final class_2248 field_10124 = new class_2248();
  public static final class_2248 field_17350 = new class_2248();
  public static final class_2248 field_23860 = new class_2248();
  public static final class_2248 field_10336 = new class_2527();
  public static final class_2248 field_10099 = new class_2555();
}
