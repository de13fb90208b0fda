// Stand-in for Minecraft's WorldSavePath: ROOT is the world folder.
package net.minecraft;

public enum class_5218 { field_24188 }
