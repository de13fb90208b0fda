// Stand-in for Mixin's @Mixin; weaving is the loader's and is not rebuilt.
package org.spongepowered.asm.mixin;

public @interface Mixin {
  Class<?>[] value();
}
