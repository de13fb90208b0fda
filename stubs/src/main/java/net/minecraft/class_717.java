// Stand-in for Minecraft's FireSmokeParticle.
package net.minecraft;

public abstract class class_717 extends class_3940 {}
