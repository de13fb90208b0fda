// Stand-in for Minecraft's TorchBlock.
package net.minecraft;

public class class_2527 extends class_2248 {}
