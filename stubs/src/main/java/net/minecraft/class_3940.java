// Stand-in for Minecraft's BillboardParticle: its colour.
package net.minecraft;

public abstract class class_3940 extends class_703 {
  protected float red = 1, green = 1, blue = 1;

  public void method_3084(float red, float green, float blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }
}
