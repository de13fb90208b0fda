/*
 * Reads and writes the client's tint map as JSON, in a file chosen by a scope id built from the
 * current server entry or the integrated server's world folder. Outside singleplayer the scope
 * names a folder under the config directory. In singleplayer the file lives in the world's data
 * folder whatever the scope is. Loads read on a background thread and apply the result on the
 * client thread. Saves copy TintState on the caller's thread and write on WRITER.
 */
package net.talmenix.smokeshow.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.talmenix.smokeshow.TintState;
import net.minecraft.class_1132;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_642;

import org.slf4j.Logger;

@Environment(EnvType.CLIENT)
public final class TintStorage {

  private static final Logger LOGGER = LogUtils.getLogger();
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

  private static final String MOD_DIR = "smokeshow";
  private static final String TINTS_DIR = "tints";
  private static final String TINTS_FILE = "smokeshow.json"; // <world>/data/smokeshow/smokeshow.json

  // One daemon thread writes, so saves reach the file one at a time and in the order made.
  private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "smokeshow-tint-writer");
    t.setDaemon(true);
    return t;
  });

  // Debounce for autosave
  private static volatile long lastSaveNanos = 0L;

  // Current scope (singleplayer world or server address); "unknown" fallback
  private static volatile String currentScopeId = "unknown";

  private TintStorage() {}

  /** Load tints for the current world/server from disk asynchronously. */
  public static void loadAsync(class_310 client) {
    currentScopeId = computeScopeId(client);
    // The scope is captured before the task starts, so a later change to currentScopeId cannot
    // redirect this read.
    final String scope = currentScopeId;

    CompletableFuture.runAsync(() -> {
      Map<class_2338, Integer> data = readFromDisk(scope);
      // A missing or unreadable file gives null and leaves TintState as it is, whereas a file with
      // no entries gives an empty map that clears it.
      if (data != null && client != null) {
        client.execute(() -> {
          // Apply on main thread
          TintState.replaceAll(data);
          LOGGER.info("[Smokeshow] Loaded {} smoke tints for scope '{}'", data.size(), scope);
        });
      }
    });
  }

  /** Save snapshot to disk asynchronously (off-thread). */
  public static void saveAsync(class_310 client) {
    final String scope = (client == null) ? currentScopeId : computeScopeId(client);
    currentScopeId = scope; // keep in sync
    // The copy is taken on the calling thread, so the write reflects TintState at the moment of
    // the call even if it changes before WRITER runs.
    final Map<class_2338, Integer> snapshot = new HashMap<>(TintState.snapshot());
    CompletableFuture.runAsync(() -> writeToDisk(scope, snapshot), WRITER);
  }

  /** Debounced version for periodic autosaves (no-op if called too frequently). */
  public static void saveDebounced(class_310 client) {
    long now = System.nanoTime();
    // Skipped calls do not move the timer: after a save at time T, a call at T+0.3 s is dropped
    // and one at T+0.6 s saves.
    if (now - lastSaveNanos > 500_000_000L) { // ~0.5s
      lastSaveNanos = now;
      saveAsync(client);
    }
  }

  /* ---------- Scope / paths ---------- */

  private static String computeScopeId(class_310 client) {
    try {
      if (client == null) return "unknown";
      class_642 info = client.method_1558();
      // A server entry wins over an integrated server. When method_52811 is true the id is realms_
      // plus field_3752. Otherwise it is mp_ plus field_3761, falling back to field_3752 when
      // field_3761 is null or blank, and to unnamed when that is null too.
      if (info != null) {
        if (info.method_52811()) {
          String name = (info.field_3752 == null) ? "unnamed" : info.field_3752;
          return sanitize("realms_" + name);
        }
        String host = (info.field_3761 == null || info.field_3761.isBlank())
            ? ((info.field_3752 == null) ? "unnamed" : info.field_3752)
            : info.field_3761;
        return sanitize("mp_" + host);
      }
      // Singleplayer path
      class_1132 srv = client.method_1576();            // integrated server, null when not singleplayer
      if (srv == null) return "unknown";
      Path root = srv.method_27050(class_5218.field_24188); // "<world>"
      String worldFolder =
          (root == null) ? "unknown" : lastComponent(root);
      return sanitize("sp_" + worldFolder);
    } catch (Throwable t) { // catch Throwable during early init / NPEs
      LOGGER.warn("[Smokeshow] computeScopeId failed; using 'unknown'", t);
      return "unknown";
    }
  }

  // Last path component, or "world" if there is none
  private static String lastComponent(Path p) {
    try {
      // Returns last path component or null if root
      Path name = p.getFileName();
      // For a path ending in saves/Alpha the result is Alpha; a bare root has neither a file name
      // nor name elements, so world is returned.
      if (name != null) return name.toString();
      // Fallback: last component by index
      int n = p.getNameCount();
      return (n > 0) ? p.getName(n - 1).toString() : "world";
    } catch (Throwable ignored) {
      return "world";
    }
  }

  private static String sanitize(String in) {
    // Lowercases the input, then turns each run of characters other than a-z, 0-9, dot, underscore
    // and hyphen into one underscore, collapses repeats and trims underscores from both ends. For
    // example, mp_My Server! becomes mp_my_server_ and then mp_my_server, and an empty result
    // becomes unknown.
    String s = (in == null) ? "unknown" : in.toLowerCase();
    s = s.replaceAll("[^a-z0-9._-]+", "_");
    s = s.replaceAll("_+", "_");
    s = s.replaceAll("^_+|_+$", "");
    return s.isBlank() ? "unknown" : s;
  }

  private static Path scopedDir(String scopeId) {
    // If we’re in singleplayer and have an integrated server, store under the world:
    try {
      // The client is looked up when the read or write runs. With an integrated server present,
      // scopeId is not used and every scope shares <world>/data/smokeshow/smokeshow.json.
      class_310 client = class_310.method_1551();
      if (client != null) {
        class_1132 srv = client.method_1576(); // null on MP
        if (srv != null) {
          Path root = srv.method_27050(class_5218.field_24188); // <world>
          Path dir = root.resolve("data").resolve(MOD_DIR);
          try { Files.createDirectories(dir); } catch (IOException ignored) {}
          return dir;
        }
      }
    } catch (Throwable ignored) {}

    // Fallback (MP / edge cases): config-based location per scope
    Path dir = FabricLoader.getInstance().getConfigDir()
        .resolve(MOD_DIR).resolve(TINTS_DIR).resolve(scopeId);
    try { Files.createDirectories(dir); } catch (IOException ignored) {}
    return dir;
  }

  private static Path scopedFile(String scopeId) {
    return scopedDir(scopeId).resolve(TINTS_FILE);
  }

  /* ---------- IO ---------- */

  private static Map<class_2338, Integer> readFromDisk(String scope) {
    Path file = scopedFile(scope);
    if (!Files.exists(file)) return null;

    try (BufferedReader br = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      JsonObject root = GSON.fromJson(br, JsonObject.class);
      if (root == null) return null;

      // Only entries is read; schema and scope are written but ignored on load. An absent entries
      // array yields an empty map.
      JsonArray arr = root.getAsJsonArray("entries");
      Map<class_2338, Integer> map = new HashMap<>();
      if (arr != null) {
        for (JsonElement el : arr) {
          if (!el.isJsonObject()) continue;
          JsonObject o = el.getAsJsonObject();
          // An entry missing x, y, z or rgb throws here, and the catch returns null for the whole
          // file, so one bad entry discards every entry.
          int x = o.get("x").getAsInt();
          int y = o.get("y").getAsInt();
          int z = o.get("z").getAsInt();
          int rgb = o.get("rgb").getAsInt();
          map.put(new class_2338(x, y, z), rgb);
        }
      }
      return map;
    } catch (Throwable t) {
      LOGGER.error("[Smokeshow] Failed to load tints.json for scope '{}'", scope, t);
      return null;
    }
  }

  private static void writeToDisk(String scope, Map<class_2338, Integer> snapshot) {
    Path file = scopedFile(scope);
    JsonObject root = new JsonObject();
    root.addProperty("schema", 1);
    root.addProperty("scope", scope);

    JsonArray arr = new JsonArray();
    for (var e : snapshot.entrySet()) {
      class_2338 p = e.getKey();
      JsonObject o = new JsonObject();
      o.addProperty("x", p.method_10263());
      o.addProperty("y", p.method_10264());
      o.addProperty("z", p.method_10260());
      o.addProperty("rgb", e.getValue());
      arr.add(o);
    }
    root.add("entries", arr);

    // The whole file is rewritten on each save; a failure is only logged, and the snapshot waits
    // for the next save.
    try (BufferedWriter bw = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
      GSON.toJson(root, bw);
      LOGGER.info("[Smokeshow] Saved {} smoke tints to {}", snapshot.size(), file);
    } catch (Throwable t) {
      LOGGER.error("[Smokeshow] Failed to save tints.json for scope '{}'", scope, t);
    }
  }
}
