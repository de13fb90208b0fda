// Stand-in for Minecraft's Text: a literal string, or a key resolved from the mods' en_us.json.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_2561 {
  /** Filled by the loader from each mod's assets/<id>/lang/en_us.json. */
  public static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();
  private final String text;
  private final boolean translatable;

  private class_2561(String text, boolean translatable) {
    this.text = text;
    this.translatable = translatable;
  }

  public static class_2561 method_43471(String key) { return new class_2561(key, true); }

  public static class_2561 method_43470(String text) { return new class_2561(text, false); }

  public String getString() { return translatable ? TRANSLATIONS.getOrDefault(text, text) : text; }
}
