// Stand-in for Minecraft's ServerInfo, an entry of the server list.
package net.minecraft;

public class class_642 {
  public String field_3752;
  public String field_3761;
  private final boolean realm;

  public class_642(String name, String address, boolean realm) {
    this.field_3752 = name;
    this.field_3761 = address;
    this.realm = realm;
  }

  public boolean method_52811() { return realm; }
}
