package net.talmenix.smokeshow;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2338;

/**
 * The per-block tint map. The server hooks, the client receivers and both stores share it; it
 * holds what they put in: 0xRRGGBB, -1 for a block a client saw cleared, 0x1000000 for rainbow.
 */
public final class TintState {
  // Used from the server thread, the client thread and TintStorage's background load, so every
  // access holds the class lock, and replaceAll is never seen half done.
  private static final Map<class_2338, Integer> TINTS = new HashMap<>();

  private TintState() {}

  public static synchronized Integer get(class_2338 pos) { return TINTS.get(pos); }

  public static synchronized void set(class_2338 pos, int color) { TINTS.put(pos, color); }

  public static synchronized void clear(class_2338 pos) { TINTS.remove(pos); }

  public static synchronized void reset() { TINTS.clear(); }

  /** A copy, so callers can read it while the map goes on changing. */
  public static synchronized Map<class_2338, Integer> snapshot() { return new HashMap<>(TINTS); }

  /**
   * Clearing and refilling under one lock, so no reader sees the map empty in between.
   */
  public static synchronized void replaceAll(Map<class_2338, Integer> tints) {
    TINTS.clear();
    TINTS.putAll(tints);
  }

  public static synchronized void putAll(Map<class_2338, Integer> tints) { TINTS.putAll(tints); }

  /**
   * Mixes two 0xRRGGBB colours in OKLab, where equal steps look equal, so a blend keeps the
   * brightness and hue one would expect; t is the share of requested.
   */
  public static int blendOklab(int current, int requested, float t) {
    // Only the low 24 bits are read, so a marker passed in mixes as a colour: -1 as white,
    // 0x1000000 as black.
    double[] a = toOklab(current);
    double[] b = toOklab(requested);
    // A share of 0 keeps current and 1 gives requested; the mix is clamped per channel in
    // fromOklab.
    for (int i = 0; i < 3; i++) a[i] += (b[i] - a[i]) * t;
    return fromOklab(a);
  }

  // The matrices are those of OKLab's definition: linear sRGB to cone response, and on to Lab.
  private static final double[] RGB_TO_LMS = {
      0.4122214708, 0.5363325363, 0.0514459929,
      0.2119034982, 0.6806995451, 0.1073969566,
      0.0883024619, 0.2817188376, 0.6299787005};
  private static final double[] LMS_TO_LAB = {
      0.2104542553, 0.7936177850, -0.0040720468,
      1.9779984951, -2.4285922050, 0.4505937099,
      0.0259040371, 0.7827717662, -0.8086757660};
  private static final double[] LAB_TO_LMS = {
      1, 0.3963377774, 0.2158037573,
      1, -0.1055613458, -0.0638541728,
      1, -0.0894841775, -1.2914855480};
  private static final double[] LMS_TO_RGB = {
      4.0767416621, -3.3077115913, 0.2309699292,
      -1.2684380046, 2.6097574011, -0.3413193965,
      -0.0041960863, -0.7034186147, 1.7076147010};

  private static double[] toOklab(int rgb) {
    double[] c = new double[3];
    for (int i = 0; i < 3; i++) {
      // Red sits in bits 16 to 23, so i = 0 shifts by 16: for 0xB02E26 that is 0xB0, or 176 / 255
      // = 0.69.
      double v = ((rgb >> (16 - 8 * i)) & 0xFF) / 255.0;
      // sRGB decoding: a short linear part near black, then the 2.4 power curve.
      c[i] = v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
    }
    double[] lms = mul(RGB_TO_LMS, c);
    for (int i = 0; i < 3; i++) lms[i] = Math.cbrt(lms[i]);
    return mul(LMS_TO_LAB, lms);
  }

  private static int fromOklab(double[] lab) {
    double[] lms = mul(LAB_TO_LMS, lab);
    // Undoes the cube root of toOklab.
    for (int i = 0; i < 3; i++) lms[i] = lms[i] * lms[i] * lms[i];
    double[] c = mul(LMS_TO_RGB, lms);
    int rgb = 0;
    for (int i = 0; i < 3; i++) {
      // sRGB encoding, the inverse of the decoding in toOklab.
      double v = c[i] <= 0.0031308 ? 12.92 * c[i] : 1.055 * Math.pow(c[i], 1 / 2.4) - 0.055;
      // A mix can fall outside the displayable range, so each channel is clamped to 0..1 before
      // scaling.
      rgb = (rgb << 8) | (int) Math.round(Math.min(1, Math.max(0, v)) * 255);
    }
    return rgb;
  }

  private static double[] mul(double[] m, double[] v) {
    double[] out = new double[3];
    // The matrices are stored row by row, three entries a row.
    for (int r = 0; r < 3; r++) out[r] = m[3 * r] * v[0] + m[3 * r + 1] * v[1] + m[3 * r + 2] * v[2];
    return out;
  }
}
