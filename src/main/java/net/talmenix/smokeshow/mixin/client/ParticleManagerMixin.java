package net.talmenix.smokeshow.mixin.client;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.talmenix.smokeshow.TintState;
import net.talmenix.smokeshow.client.ClientInit;
import net.minecraft.class_2338;
import net.minecraft.class_3937;
import net.minecraft.class_3940;
import net.minecraft.class_702;
import net.minecraft.class_703;
import net.minecraft.class_717;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Colours campfire and torch smoke from the tint of the block it rises from, as it is added. */
@Environment(EnvType.CLIENT)
@Mixin(class_702.class)
public abstract class ParticleManagerMixin {
	@Inject(method = "method_3058", at = @At("HEAD"))
	private void smokeshow$tintSmoke(class_703 particle, CallbackInfo ci) {
		// Only these two smoke classes are tinted, and none while the toggle is off.
		if (!ClientInit.isSmokeEnabled() || !(particle instanceof class_3937 || particle instanceof class_717))
			return;
		ParticleAccessor p = (ParticleAccessor) particle;
		class_2338 pos = class_2338.method_49637(p.smokeshow$getX(), p.smokeshow$getY(), p.smokeshow$getZ());
		// Campfire smoke starts up to two blocks high, so the block below counts too.
		Integer tint = TintState.get(pos);
		if (tint == null)
			tint = TintState.get(pos.method_10074());
		// -1 marks a block a client saw cleared, so its smoke keeps the default colour.
		if (tint == null || tint < 0)
			return;
		// Rainbow turns through the hues once every 100 ticks of world time.
		if (tint == 0x1000000)
			tint = Color.HSBtoRGB((p.smokeshow$getWorld().method_8510() % 100) / 100f, 1f, 1f);
		((class_3940) particle).method_3084(((tint >> 16) & 0xFF) / 255f, ((tint >> 8) & 0xFF) / 255f, (tint & 0xFF) / 255f);
	}
}
