/*
 * Handles the server side of block tints for the blocks the code treats as campfires and torches,
 * and keeps each client's copy of the tints current. Using a class_1769 item on such a block
 * stores a colour in TintState and sends it in a CampfireColorUpdatePayload. Using a class_1821
 * item on a campfire, or breaking either kind of block, removes the entry and sends -1 instead. A
 * joining player gets the whole map in one CampfireColorBulkPayload. SmokeshowNetworking.init runs
 * first so both payload types exist before any handler sends them.
 */
package net.talmenix.smokeshow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.talmenix.smokeshow.net.CampfireColorBulkPayload;
import net.talmenix.smokeshow.net.CampfireColorUpdatePayload;
import net.minecraft.class_1269;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1821;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2527;
import net.minecraft.class_2555;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;

public final class ModInit implements ModInitializer {

  @Override
  public void onInitialize() {
    SmokeshowNetworking.init();
    registerDyeApply();
    registerClearOnBreak();
    registerJoinSync();
  }

  // -------- Dye apply / clear --------
  private static void registerDyeApply() {
    UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
      if (!(hit instanceof class_3965 hitResult))
        return class_1269.field_5811;

      class_2338 pos = hitResult.method_17777();
      class_2680 state = world.method_8320(pos);

      // The campfire test matches two exact blocks, while the torch test accepts any block whose
      // class is class_2527 or class_2555 or extends them.
      boolean isCampfire = state.method_27852(class_2246.field_17350) || state.method_27852(class_2246.field_23860);
      boolean isTorch = (state.method_26204() instanceof class_2527)
          || (state.method_26204() instanceof class_2555);
      if (!isCampfire && !isTorch)
        return class_1269.field_5811;

      class_1799 stack = player.method_5998(hand);

      // Clear the campfire's tint; the use still passes on to vanilla handling
      if (isCampfire && stack.method_7909() instanceof class_1821) {
        // No existing tint is required, so a block without one still gets the -1 packet, particles
        // and sound.
        if (world instanceof class_3218 sw) {
          TintState.clear(pos);
          CampfireColorUpdatePayload pkt = new CampfireColorUpdatePayload(pos, -1);
          for (class_3222 p : PlayerLookup.tracking(sw, pos)) {
            ServerPlayNetworking.send(p, pkt);
          }

          sw.method_65096(
              class_2398.field_11203,
              pos.method_10263() + 0.5, pos.method_10264() + 0.7, pos.method_10260() + 0.5,
              8, 0.20, 0.20, 0.20, 0.02);

          // The world's random source nudges the pitch by (r − 0.5) × 0.1 around 0.9, so repeated
          // uses do not sound identical.
          float jitter = (sw.method_8409().method_43057() - 0.5f) * 0.1f;
          sw.method_8396(null, pos,
              class_3417.field_26955,
              class_3419.field_15245,
              0.4f, 0.9f + jitter);
        }
        return class_1269.field_5811;
      }

      if (stack.method_7909() instanceof class_1769 dye) {
        // When method_5715 is true for the player, the rainbow marker is used and the dye's own
        // colour is ignored.
        boolean rainbow = player.method_5715();
        if (world instanceof class_3218 sw) {

          // 0x1000000 marks the rainbow tint (outside the RGB range)
          int requested = rainbow ? 0x1000000 : dyeToRgb(dye.method_7802());

          int color;
          // Rainbow always overwrites. A dye colour replaces the stored value when there is none,
          // when it is negative, or when it is the rainbow marker. Only two real RGB tints are
          // mixed: a first dye on an untinted block is stored as its plain palette value, and a
          // second dye stores blendOklab(current, requested, 0.55f).
          if (requested == 0x1000000) {
            color = 0x1000000;
          } else {
            Integer current = TintState.get(pos);
            if (current == null || current < 0) {
              color = requested;
            } else {
              if (current == 0x1000000)
                color = requested;
              else
                color = TintState.blendOklab(current, requested, 0.55f);
            }
          }

          TintState.set(pos, color);
          CampfireColorUpdatePayload pkt = new CampfireColorUpdatePayload(pos, color);

          // A set is used so the acting player is added even when not tracking the position, and
          // gets one packet, not two, when already tracking it.
          Set<class_3222> targets = new HashSet<>(PlayerLookup.tracking(sw, pos));
          if (player instanceof class_3222 self)
            targets.add(self);
          for (class_3222 p : targets) {
            ServerPlayNetworking.send(p, pkt);
          }

          sw.method_65096(
              class_2398.field_11211,
              pos.method_10263() + 0.5, pos.method_10264() + 0.7, pos.method_10260() + 0.5,
              12, 0.25, 0.35, 0.25, 0.01);

          float jitter = (sw.method_8409().method_43057() - 0.5f) * 0.1f;
          sw.method_8396(null, pos,
              class_3417.field_14627,
              class_3419.field_15247,
              0.3f, 1.0f + jitter);

          return class_1269.field_5812;
        }
        // Off the server world nothing changes and nothing is sent, but the same result is
        // returned, so both sides report the dye use alike.
        return class_1269.field_5812;
      }

      return class_1269.field_5811;
    });
  }

  // -------- Lifecycle: clear on break --------
  private static void registerClearOnBreak() {
    // Uses the same block test as the use handler and only sends -1 to players tracking the
    // position. It runs only when the world is a class_3218.
    PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
      if (!(world instanceof class_3218 sw))
        return;
      boolean isCampfire = state.method_27852(class_2246.field_17350) || state.method_27852(class_2246.field_23860);
      boolean isTorch = (state.method_26204() instanceof class_2527)
          || (state.method_26204() instanceof class_2555);
      if (!isCampfire && !isTorch)
        return;
      TintState.clear(pos);
      CampfireColorUpdatePayload pkt = new CampfireColorUpdatePayload(pos, -1);
      for (class_3222 p : PlayerLookup.tracking(sw, pos)) {
        ServerPlayNetworking.send(p, pkt);
      }
    });
  }

  // -------- Lifecycle: sync on join --------
  private static void registerJoinSync() {
    ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
      try {
        class_3222 player = handler.method_32311();
        // The snapshot is copied into a new map before the payload is built, so later tint changes
        // do not alter it; any failure is swallowed and the player simply gets no bulk sync.
        CampfireColorBulkPayload bulk = new CampfireColorBulkPayload(new HashMap<>(TintState.snapshot()));
        ServerPlayNetworking.send(player, bulk);
      } catch (Throwable ignored) {
      }
    });
  }

  // -------- Palette --------
  private static int dyeToRgb(class_1767 color) {
    // Each of the sixteen cases returns a fixed value below 0x1000000 and not negative, so a
    // palette colour can never be mistaken for the rainbow marker or for the -1 clear value.
    return switch (color) {
      case field_7952 -> 0xF9FFFE;
      case field_7946 -> 0xF9801D;
      case field_7958 -> 0xC74EBD;
      case field_7951 -> 0x3AB3DA;
      case field_7947 -> 0xFED83D;
      case field_7961 -> 0x80C71F;
      case field_7954 -> 0xF38BAA;
      case field_7944 -> 0x474F52;
      case field_7967 -> 0x9D9D97;
      case field_7955 -> 0x169C9C;
      case field_7945 -> 0x8932B8;
      case field_7966 -> 0x3C44AA;
      case field_7957 -> 0x835432;
      case field_7942 -> 0x5E7C16;
      case field_7964 -> 0xB02E26;
      case field_7963 -> 0x1D1D21;
    };
  }
}
