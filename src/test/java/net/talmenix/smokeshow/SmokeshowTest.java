/*
 * Tests the mod through the game's own entry points: launch loads the mods once for the class, and
 * join gives each test an empty tint map, a world in its own temporary folder with blocks at
 * CAMPFIRE and TORCH, and a connected user. Tests then check TintState, the packets received, the
 * emitted events, the shown messages and the saved files.
 */
package net.talmenix.smokeshow;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.talmenix.smokeshow.client.ClientInit;
import net.talmenix.smokeshow.client.TintStorage;
import net.talmenix.smokeshow.net.CampfireColorBulkPayload;
import net.talmenix.smokeshow.net.CampfireColorUpdatePayload;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Each job as the game starts it: the loader reads fabric.mod.json, a player joins a world. */
class SmokeshowTest {
  /**
   * RUN is shared by every test and survives between runs, so files written under its config
   * folder, such as the per-server tints, can already exist.
   */
  static final Path RUN = Path.of("target/test-run");
  static final class_2338 CAMPFIRE = new class_2338(0, 64, 0), TORCH = new class_2338(2, 64, 0);
  static final int RED = 0xB02E26, BLUE = 0x3C44AA;
  @TempDir Path worldDir;
  class_1132 server;
  class_310 client;
  class_3222 user;

  @BeforeAll
  static void launch() throws Exception { FabricLoader.launch(RUN); }

  @BeforeEach
  void join() {
    // TintState is static and outlives each test; it is emptied before the connect so that a join
    // which loads saved tints starts from nothing.
    TintState.reset();
    server = new class_1132(worldDir.resolve("world"));
    server.world.method_8501(CAMPFIRE, class_2246.field_17350.method_9564());
    server.world.method_8501(TORCH, class_2246.field_10099.method_9564());
    client = new class_310(RUN.toFile());
    user = client.connect(server, null);
  }

  class_1269 use(class_1792 item, class_2338 pos) {
    user.method_6122(class_1268.field_5808, new class_1799(item));
    return server.world.useBlock(user, class_1268.field_5808, pos);
  }

  static List<class_8710> updates(class_3222 player) {
    return player.field_13987.received.stream().filter(p -> p instanceof CampfireColorUpdatePayload).toList();
  }

  /**
   * Background saves and loads finish off the test thread, so this ticks the client every 10 ms,
   * up to 500 times, then asserts.
   */
  void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      client.method_1574();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  Path saveFile() { return worldDir.resolve("world/data/smokeshow/smokeshow.json"); }

  /** Whether a background save has written the whole file. */
  static boolean saved(Path file) {
    // A file caught mid-write reads without its closing brace, and one not yet created throws, so
    // both count as not saved.
    try {
      return Files.readString(file).endsWith("}");
    } catch (IOException e) {
      return false;
    }
  }

  @Test
  void dyeTintsBlendsAndReachesEachTrackerOnce() {
    // near is at chunk 40 >> 4 = 2, two from CAMPFIRE's chunk 0 and within the 10-chunk range;
    // far, at chunk 62, must get no update.
    class_3222 near = server.join(new class_2338(40, 64, 0), null);
    class_3222 far = server.join(new class_2338(1000, 64, 0), null);
    assertEquals(class_1269.field_5812, use(new class_1769(class_1767.field_7964), CAMPFIRE));
    assertEquals(RED, TintState.get(CAMPFIRE));
    assertEquals(List.of(new CampfireColorUpdatePayload(CAMPFIRE, RED)), updates(user));
    assertEquals(1, updates(near).size());
    assertEquals(0, updates(far).size());
    assertEquals(2, server.world.emitted.size());
    use(new class_1769(class_1767.field_7966), CAMPFIRE);
    // A second dye blends rather than replaces, moving 0.55 of the way from the stored red toward
    // blue in OKLab.
    assertEquals(TintState.blendOklab(RED, BLUE, 0.55f), TintState.get(CAMPFIRE));
  }

  @Test
  void otherBlocksItemsAndEmptyHandsPass() {
    // No block stands at (5, 64, 5), so even a dye passes; a plain item and the empty other hand
    // pass too.
    assertEquals(class_1269.field_5811, use(new class_1769(class_1767.field_7964), new class_2338(5, 64, 5)));
    assertEquals(class_1269.field_5811, use(new class_1792(), CAMPFIRE));
    assertEquals(class_1269.field_5811, server.world.useBlock(user, class_1268.field_5810, TORCH));
    assertTrue(TintState.snapshot().isEmpty());
    assertTrue(updates(user).isEmpty());
  }

  @Test
  void sneakingGivesRainbowThatADyeReplaces() {
    // Sneaking with the red dye stores the rainbow value 0x1000000; the later blue dye without
    // sneaking overwrites it with plain BLUE, not a blend.
    user.method_5660(true);
    use(new class_1769(class_1767.field_7964), TORCH);
    assertEquals(0x1000000, TintState.get(TORCH));
    user.method_5660(false);
    use(new class_1769(class_1767.field_7966), TORCH);
    assertEquals(BLUE, TintState.get(TORCH));
  }

  @Test
  void shovelClearsACampfire() {
    use(new class_1769(class_1767.field_7964), CAMPFIRE);
    // The shovel answers pass yet still clears: the second update carries -1, and the map keeps -1
    // for the block rather than dropping it.
    assertEquals(class_1269.field_5811, use(new class_1821(), CAMPFIRE));
    assertEquals(new CampfireColorUpdatePayload(CAMPFIRE, -1), updates(user).get(1));
    assertEquals(-1, TintState.get(CAMPFIRE));
    assertEquals(4, server.world.emitted.size());
  }

  @Test
  void breakingClearsTheTint() {
    use(new class_1769(class_1767.field_7964), TORCH);
    server.world.breakBlock(user, TORCH);
    assertEquals(new CampfireColorUpdatePayload(TORCH, -1), updates(user).get(1));
    assertEquals(-1, TintState.get(TORCH));
  }

  @Test
  void aJoiningPlayerGetsTheWholeMapOnce() {
    use(new class_1769(class_1767.field_7964), CAMPFIRE);
    class_3222 other = server.join(new class_2338(8, 64, 8), null);
    HashMap<class_2338, Integer> expected = new HashMap<>(Map.of(CAMPFIRE, RED));
    assertEquals(List.of(new CampfireColorBulkPayload(expected)), other.field_13987.received);
  }

  @Test
  void clientReceiversSetOneEntryAndReplaceTheMap() {
    ServerPlayNetworking.send(user, new CampfireColorUpdatePayload(TORCH, 5));
    assertEquals(5, TintState.get(TORCH));
    CampfireColorBulkPayload bulk = new CampfireColorBulkPayload(new HashMap<>(Map.of(CAMPFIRE, 7)));
    // In singleplayer the integrated server's join packet may predate the file's load.
    ServerPlayNetworking.send(user, bulk);
    assertEquals(Map.of(TORCH, 5), TintState.snapshot());
    client.disconnect();
    // A connection with a server entry counts as remote, and there the same bulk replaces the
    // whole map: TORCH goes, CAMPFIRE arrives.
    user = client.connect(new class_1132(worldDir.resolve("remote")), new class_642("Srv", "srv.example", false));
    ServerPlayNetworking.send(user, bulk);
    assertEquals(Map.of(CAMPFIRE, 7), TintState.snapshot());
  }

  @Test
  void pageDownTogglesTheSmoke() {
    // The mod loads once per run, so the smoke setting may already be flipped; the test checks
    // that the press inverts it, whatever it was.
    boolean before = ClientInit.isSmokeEnabled();
    class_304.method_1420(new class_3675.class_306(class_3675.class_307.field_1668, GLFW.GLFW_KEY_PAGE_DOWN));
    client.method_1574();
    assertEquals(!before, ClientInit.isSmokeEnabled());
    assertEquals(List.of("[action bar] Smoke tints " + (before ? "off" : "on")), client.field_1724.messages);
  }

  @Test
  void clearCommandEmptiesTheMapAndSaves() throws Exception {
    use(new class_1769(class_1767.field_7964), CAMPFIRE);
    assertEquals(1, client.sendCommand("smokeshow clear"));
    assertTrue(TintState.snapshot().isEmpty());
    assertEquals(List.of("[chat] SmokeShow: cleared all stored tints for this world/server."),
        client.field_1724.messages);
    await(() -> saved(saveFile()));
  }

  @Test
  void singleplayerTintsSurviveLeavingAndRemoteJoinsStartEmpty() throws Exception {
    use(new class_1769(class_1767.field_7964), CAMPFIRE);
    client.disconnect();
    // Emptying the map after leaving means the rejoin can only get CAMPFIRE back from what was
    // saved on disk.
    TintState.reset();
    client.connect(server, null);
    assertEquals(Map.of(CAMPFIRE, RED), TintState.snapshot());
    client.disconnect();
    client.connect(new class_1132(worldDir.resolve("remote")), new class_642("Srv", "srv.example", false));
    assertTrue(TintState.snapshot().isEmpty());
  }

  @Test
  void unreadableSavedKeysAndFilesAreSkipped() throws Exception {
    client.disconnect();
    // Only the key with exactly three integers is read; two parts, four parts and letters are each
    // skipped without failing the load.
    Files.writeString(saveFile(), "{\"1,2,3\": 5, \"1,2\": 6, \"1,2,3,4\": 7, \"a,b,c\": 8}");
    client.connect(server, null);
    assertEquals(Map.of(new class_2338(1, 2, 3), 5), TintState.snapshot());
    client.disconnect();
    // TintStorage's format in the same file is unreadable here, and the join goes on.
    Files.writeString(saveFile(), "{\"schema\": 1, \"entries\": []}");
    client.connect(server, null);
    assertEquals(Map.of(new class_2338(1, 2, 3), 5), TintState.snapshot());
  }

  @Test
  void tintStorageSavesAndLoadsEntries() throws Exception {
    TintState.set(CAMPFIRE, RED);
    TintStorage.saveDebounced(client);
    await(() -> saved(saveFile()));
    TintState.reset();
    TintStorage.loadAsync(client);
    await(() -> Map.of(CAMPFIRE, RED).equals(TintState.snapshot()));
  }

  @Test
  void aMalformedStorageEntryFailsTheWholeLoad() throws Exception {
    Files.writeString(saveFile(),
        "{\"entries\": [{\"x\": 1, \"y\": 2, \"z\": 3, \"rgb\": 4}, {\"x\": 1}]}");
    TintState.set(TORCH, 9);
    TintStorage.loadAsync(client);
    // There is nothing to wait for when the load fails, so the client ticks a fixed 50 times,
    // about half a second, before the check.
    for (int i = 0; i < 50; i++, Thread.sleep(10)) client.method_1574();
    // One entry missing y, z and rgb drops the whole file: the good entry is not added and TORCH
    // keeps 9.
    assertEquals(Map.of(TORCH, 9), TintState.snapshot());
  }

  @Test
  void remoteTintsAreStoredPerServerAddress() throws Exception {
    client.disconnect();
    client.connect(new class_1132(worldDir.resolve("remote")), new class_642("Srv", "Play.Example:25565", false));
    // The folder name comes from the address Play.Example:25565, lowercased, with the colon turned
    // into an underscore and prefixed mp_.
    Path file = RUN.resolve("config/smokeshow/tints/mp_play.example_25565/smokeshow.json");
    Files.deleteIfExists(file);
    TintStorage.saveAsync(client);
    await(() -> saved(file));
  }

  @Test
  void blendIsPerceptualAndEndsAtEachColour() {
    // Halfway from black to white in OKLab is 0x636363, darker than the sRGB midpoint near 0x80,
    // because OKLab lightness is spaced by perception.
    assertEquals(0x636363, TintState.blendOklab(0x000000, 0xFFFFFF, 0.5f));
    assertEquals(RED, TintState.blendOklab(RED, BLUE, 0f));
    assertEquals(BLUE, TintState.blendOklab(RED, BLUE, 1f));
  }

  @Test
  void bulkCodecKeepsEveryEntryAndReadsANegativeCountAsEmpty() {
    class_9129 buf = new class_9129(Unpooled.buffer());
    HashMap<class_2338, Integer> map = new HashMap<>(Map.of(CAMPFIRE, -1, TORCH, 0x1000000));
    CampfireColorBulkPayload.CODEC.encode(buf, new CampfireColorBulkPayload(map));
    assertEquals(map, CampfireColorBulkPayload.CODEC.decode(buf).colors());
    buf.method_10804(-1);
    assertTrue(CampfireColorBulkPayload.CODEC.decode(buf).colors().isEmpty());
  }
}
