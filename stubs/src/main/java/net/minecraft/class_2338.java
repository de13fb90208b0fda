// Stand-in for Minecraft's BlockPos, with its packet codec.
package net.minecraft;

public record class_2338(int x, int y, int z) {
  /**
   * Three 4-byte ints here; the game packs the position into one 8-byte long.
   */
  public static final class_9139<class_2540, class_2338> field_48404 = new class_9139<>() {
    public class_2338 decode(class_2540 buf) {
      return new class_2338(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public void encode(class_2540 buf, class_2338 pos) {
      buf.writeInt(pos.x);
      buf.writeInt(pos.y);
      buf.writeInt(pos.z);
    }
  };

  public static class_2338 method_49637(double x, double y, double z) {
    return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
  }

  public int method_10263() { return x; }

  public int method_10264() { return y; }

  public int method_10260() { return z; }

  public class_2338 method_10074() { return new class_2338(x, y - 1, z); }
}
