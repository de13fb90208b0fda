/*
 * Sends a map from class_2338 positions to int colors as one payload under the smokeshow
 * campfire_color_bulk id. Its codec writes the entry count and then each position and color, and
 * reads them back in that same order.
 */
package net.talmenix.smokeshow.net;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CampfireColorBulkPayload(HashMap<class_2338, Integer> colors) implements class_8710 {
	public static final class_8710.class_9154<CampfireColorBulkPayload> ID = new class_8710.class_9154<>(
		class_2960.method_60655("smokeshow", "campfire_color_bulk")
	);
	public static final class_9139<class_9129, CampfireColorBulkPayload> CODEC =
		new class_9139<>() {
			@Override
			public void encode(class_9129 buf, CampfireColorBulkPayload value) {
				Map<class_2338, Integer> map = value.colors();
				buf.method_10804(map.size());
				for (Map.Entry<class_2338, Integer> e : map.entrySet()) {
					// Each entry is written as the key and then the value, and decode must read
					// them in this order or every later entry is misread.
					class_2338.field_48404.encode(buf, e.getKey());
					buf.method_10804(e.getValue());
				}
			}

			@Override
			public CampfireColorBulkPayload decode(class_9129 buf) {
				int size = buf.method_10816();
				// Not sized by the peer's count, which could ask for more memory than there is.
				HashMap<class_2338, Integer> out = new HashMap<>();
				// A count of zero or below skips the loop and gives an empty map, and a repeated
				// position keeps the last color read.
				for (int i = 0; i < size; i++) {
					class_2338 pos = class_2338.field_48404.decode(buf);
					int color = buf.method_10816();
					out.put(pos, color);
				}
				return new CampfireColorBulkPayload(out);
			}
		};

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
