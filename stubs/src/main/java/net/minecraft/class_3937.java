// Stand-in for Minecraft's CampfireSmokeParticle.
package net.minecraft;

public abstract class class_3937 extends class_3940 {}
