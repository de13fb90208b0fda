package net.talmenix.smokeshow.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record CampfireColorUpdatePayload(class_2338 pos, int color) implements class_8710 {
	/**
	 * This channel id must differ from the bulk payload's, or the two types would collide when
	 * registered.
	 */
	public static final class_8710.class_9154<CampfireColorUpdatePayload> ID = new class_8710.class_9154<>(
		class_2960.method_60655("smokeshow", "campfire_color_update")
	);

	/**
	 * The wire layout is the position and then the color as a fixed 4-byte int, and the constructor
	 * receives the fields in that order.
	 */
	public static final class_9139<class_9129, CampfireColorUpdatePayload> CODEC = class_9139.method_56435(
		class_2338.field_48404, CampfireColorUpdatePayload::pos,
		class_9135.field_49675, CampfireColorUpdatePayload::color,
		CampfireColorUpdatePayload::new
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
