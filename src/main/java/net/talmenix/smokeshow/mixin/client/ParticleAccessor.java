/*
 * Client-only Mixin accessor on class_703 that exposes three double fields, as x, y and z, and one
 * class_638 field, through getters whose bodies Mixin generates.
 */
package net.talmenix.smokeshow.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_703.class)
public interface ParticleAccessor {
	@Accessor("field_3874")
	double smokeshow$getX();

	@Accessor("field_3854")
	double smokeshow$getY();

	@Accessor("field_3871")
	double smokeshow$getZ();

	@Accessor("field_3851")
	class_638 smokeshow$getWorld();
}
