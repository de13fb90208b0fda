// Stand-in for Minecraft's PacketByteBuf, over a netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
  private final ByteBuf buf;

  public class_2540(ByteBuf buf) { this.buf = buf; }

  /** Seven bits a byte, low bits first; the high bit says another byte follows. */
  public class_2540 method_10804(int value) {
    while ((value & ~0x7F) != 0) {
      buf.writeByte(value & 0x7F | 0x80);
      value >>>= 7;
    }
    buf.writeByte(value);
    return this;
  }

  /**
   * Reads past five bytes without limit; the game throws on longer VarInts.
   */
  public int method_10816() {
    int value = 0;
    byte b;
    int shift = 0;
    do {
      b = buf.readByte();
      value |= (b & 0x7F) << shift;
      shift += 7;
    } while ((b & 0x80) != 0);
    return value;
  }

  public void writeInt(int value) { buf.writeInt(value); }

  public int readInt() { return buf.readInt(); }
}
