/*
 * Sets up the client: payload types and receivers, a key that flips the static flag read through
 * isSmokeEnabled, a /smokeshow clear command that empties TintState and saves the empty map, and
 * connection hooks. On join, a client with an integrated server loads tints from its world file.
 * Any other client starts empty and waits for the server's bulk payload, and only the
 * integrated-server case saves on disconnect.
 */
package net.talmenix.smokeshow.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.talmenix.smokeshow.SmokeshowNetworking;
import net.talmenix.smokeshow.TintState;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ClientInit implements ClientModInitializer {
  private static boolean smokeEnabled = true; // toggled by the key binding

  public static boolean isSmokeEnabled() { return smokeEnabled; }

  @Override
  public void onInitializeClient() {
    // Network + persistence (auto-register receivers)
    SmokeshowNetworking.init();
    TintPersistence.init();

    class_304 toggleKey = KeyBindingHelper.registerKeyBinding(
        new class_304(
            "key.smokeshow.toggle",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_PAGE_DOWN,
            class_304.class_11900.field_62558
        )
    );

    ClientTickEvents.END_CLIENT_TICK.register(client -> {
      // The flag flips once for each true result of method_1436 in the same tick, so two results
      // in one tick leave it unchanged, with a message shown for each.
      while (toggleKey.method_1436()) {
        smokeEnabled = !smokeEnabled;
        // Without a player no message is shown, but the flag still changes.
        if (client.field_1724 != null) {
          client.field_1724.method_7353(
              class_2561.method_43471(smokeEnabled ? "smokeshow.enabled" : "smokeshow.disabled"), true);
        }
      }
    });

    // ---- Client command: /smokeshow clear ----
    ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
      dispatcher.register(
        ClientCommandManager.literal("smokeshow")
          .then(ClientCommandManager.literal("clear")
            .executes(ctx -> {
              class_310 client = ctx.getSource().getClient();
              if (client == null) return 0;

              // Run on client thread
              client.execute(() -> {
                // 1) Clear in-memory state
                TintState.reset();

                // 2) Persist the now-empty state (async)
                TintStorage.saveAsync(client);

                // 3) Feedback in chat
                ctx.getSource().sendFeedback(class_2561.method_43470("SmokeShow: cleared all stored tints for this world/server."));
              });
              // Returns 1 at once; the reset, the save and the chat feedback happen later, when
              // the client thread runs the queued task.
              return 1;
            })
          )
      );
    });

    // ---- Connection lifecycle ----
    ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
      // A non-null method_1576 selects the file load. TintPersistence's bulk receiver ignores the
      // server's join payload in this case, so the loaded map is not overwritten. Otherwise the
      // map is emptied so tints from an earlier server do not carry over.
      if (client.method_1576() != null) {
        TintPersistence.load(client);   // SP
      } else {
        TintState.reset();              // MP (server sends the tints)
      }
    });

    ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
      if (client.method_1576() != null) {
        TintPersistence.save(client);   // SP
      }
    });
  }
}
