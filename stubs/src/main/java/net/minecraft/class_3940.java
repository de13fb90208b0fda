// Stand-in for Minecraft's BillboardParticle; no renderer is rebuilt, so its colour goes nowhere.
package net.minecraft;

public abstract class class_3940 extends class_703 {
  public void method_3084(float red, float green, float blue) {}
}
