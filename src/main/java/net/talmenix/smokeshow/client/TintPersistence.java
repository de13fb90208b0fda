package net.talmenix.smokeshow.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.talmenix.smokeshow.TintState;
import net.talmenix.smokeshow.net.CampfireColorBulkPayload;
import net.talmenix.smokeshow.net.CampfireColorUpdatePayload;
import net.minecraft.class_1132;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_5218;

/**
 * Client side of the tint data: it receives colour packets and reads and writes the singleplayer
 * JSON file.
 */
@Environment(EnvType.CLIENT)
public final class TintPersistence {

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Type MAP_TYPE =
      new TypeToken<Map<String, Integer>>() {}.getType();

  private static final String FILE_NAME = "smokeshow.json";

  private TintPersistence() {}

  /** Call once at client init to register packet receivers. */
  public static void init() {
    // Packet handlers run off the render thread, so every TintState change is posted to the client
    // thread.
    ClientPlayNetworking.registerGlobalReceiver(
        CampfireColorUpdatePayload.ID,
        (payload, ctx) -> {
          // Client-side receiver
          ctx.client().execute(() -> TintState.set(payload.pos(), payload.color()));
        });

    ClientPlayNetworking.registerGlobalReceiver(
        CampfireColorBulkPayload.ID,
        (payload, ctx) -> {
          // In singleplayer the map is the integrated server's own; its join packet, maybe built
          // before the file was read, would undo that load.
          if (ctx.client().method_1576() != null) return;
          // A bulk packet replaces the whole map instead of merging into it.
          ctx.client().execute(() -> TintState.replaceAll(payload.colors()));
        });
  }

  /** Load tint map from disk for the current world. */
  public static void load(class_310 client) {
    if (client == null) return;
    Path f = configFile(client);
    if (!Files.exists(f)) return;

    Map<String, Integer> raw;
    try (BufferedReader br = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
      raw = GSON.fromJson(br, MAP_TYPE);
    } catch (IOException | JsonParseException ignored) {
      // TintStorage writes this same file in its own format, and a save of each at once can mix
      // the two, so a file that is not this map counts as unreadable.
      return;
    }
    // A missing, unreadable or empty file leaves TintState as it is.
    if (raw == null || raw.isEmpty()) return;

    Map<class_2338, Integer> parsed = new HashMap<>();
    for (var e : raw.entrySet()) {
      class_2338 bp = parseKey(e.getKey());
      // Keys that do not parse as "x,y,z" are skipped one by one, not the whole file.
      if (bp == null) continue;
      Integer rgb = e.getValue();
      if (rgb != null) parsed.put(bp, rgb);
    }
    TintState.putAll(parsed);
  }

  /** Save tint map to disk for the current world. */
  public static void save(class_310 client) {
    if (client == null) return;
    Path f = configFile(client);
    try {
      // A failed directory creation falls through to the write, which will then fail quietly as
      // well.
      Files.createDirectories(f.getParent());
    } catch (IOException ignored) {}

    Map<String, Integer> raw = new HashMap<>();
    for (var e : TintState.snapshot().entrySet()) {
      class_2338 p = e.getKey();
      Integer rgb = e.getValue();
      if (p == null || rgb == null) continue;
      raw.put(keyOf(p), rgb);
    }

    try (BufferedWriter bw = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) {
      GSON.toJson(raw, bw);
    } catch (IOException ignored) {}
  }

  /** File path: the singleplayer world's data folder, else the game config folder. */
  private static Path configFile(class_310 client) {
    // 1) Singleplayer: save into <world>/data/smokeshow/smokeshow.json
    try {
      if (client != null) {
        class_1132 srv = client.method_1576();
        if (srv != null) {
          Path root = srv.method_27050(class_5218.field_24188); // <world>
          Path dataDir = root.resolve("data").resolve("smokeshow");
          try { Files.createDirectories(dataDir); } catch (IOException ignored) {}
          return dataDir.resolve(FILE_NAME);
        }
      }
    } catch (Throwable ignored) {}

    // 2) Fallback (edge cases): <game>/config/smokeshow/smokeshow.json
    return client.field_1697.toPath().resolve("config").resolve("smokeshow").resolve(FILE_NAME);
  }

  /* --------- helpers --------- */

  private static String keyOf(class_2338 p) {
    // Keys look like "10,64,-3"; parseKey reads this exact format back.
    return p.method_10263() + "," + p.method_10264() + "," + p.method_10260();
  }

  private static class_2338 parseKey(String s) {
    if (s == null) return null;
    // The limit of 3 means any extra commas stay in the z part, so that Integer.parseInt rejects
    // them.
    String[] a = s.split(",", 3);
    if (a.length != 3) return null;
    try {
      int x = Integer.parseInt(a[0].trim());
      int y = Integer.parseInt(a[1].trim());
      int z = Integer.parseInt(a[2].trim());
      return new class_2338(x, y, z);
    } catch (NumberFormatException ignored) {
      return null;
    }
  }
}
