// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath and calls its entrypoints.
package net.fabricmc.loader.api;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;

public final class FabricLoader {
  private static FabricLoader instance;
  private final Path gameDir;

  private FabricLoader(Path gameDir) { this.gameDir = gameDir; }

  /**
   * Null until launch has run; Fabric's getInstance always returns the loader.
   */
  public static FabricLoader getInstance() { return instance; }

  public Path getConfigDir() { return gameDir.resolve("config"); }

  /** Loads the mods once a process, as the game does: the main entrypoints, then the client ones. */
  public static synchronized FabricLoader launch(Path gameDir) throws Exception {
    // A second call returns the first loader and ignores its gameDir.
    if (instance != null) return instance;
    instance = new FabricLoader(gameDir);
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    List<JsonObject> mods = new ArrayList<>();
    for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
      JsonObject mod = read(url.openStream());
      mods.add(mod);
      // Each mod's en_us lang file is copied into one static table; in the game, translations come
      // from loaded resources.
      InputStream lang = loader.getResourceAsStream(
          "assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
      if (lang != null) read(lang).entrySet().forEach(
          e -> class_2561.TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
    }
    for (String kind : List.of("main", "client")) {
      for (JsonObject mod : mods) {
        // A mod without an entrypoints object stops the launch with a NullPointerException here;
        // Fabric treats entrypoints as optional.
        JsonArray entrypoints = mod.getAsJsonObject("entrypoints").getAsJsonArray(kind);
        if (entrypoints == null) continue;
        for (JsonElement name : entrypoints) {
          // Each entry must be a plain class name with a public no-argument constructor; Fabric
          // also accepts objects naming an adapter, and method or field references.
          Object entrypoint = loader.loadClass(name.getAsString()).getConstructor().newInstance();
          // The method is chosen by the class's type, not the list, so a class implementing both
          // gets onInitialize even from the client list; Fabric calls the one the list names.
          if (entrypoint instanceof ModInitializer main) main.onInitialize();
          else ((ClientModInitializer) entrypoint).onInitializeClient();
        }
      }
    }
    return instance;
  }

  private static JsonObject read(InputStream in) throws Exception {
    try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(reader).getAsJsonObject();
    }
  }
}
