// Stand-in for Minecraft's ParticleManager; no renderer is rebuilt, so added particles go nowhere.
package net.minecraft;

public class class_702 {
  public void method_3058(class_703 particle) {}
}
