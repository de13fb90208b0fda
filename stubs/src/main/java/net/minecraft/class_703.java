// Stand-in for Minecraft's Particle: its position and world.
package net.minecraft;

public abstract class class_703 {
  protected double field_3874;
  protected double field_3854;
  protected double field_3871;
  protected class_638 field_3851;
}
