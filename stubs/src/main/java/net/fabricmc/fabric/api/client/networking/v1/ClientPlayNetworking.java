// Stand-in for Fabric API's ClientPlayNetworking: receivers by payload id.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
  private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

  public static <T extends class_8710> boolean registerGlobalReceiver(
      class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
    return RECEIVERS.putIfAbsent(id.id(), handler) == null;
  }

  /** Runs the receiver for the payload's id, as the client's connection does. */
  @SuppressWarnings("unchecked")
  public static void receive(class_8710 payload, class_310 client) {
    // The handler runs at once on the calling thread, and a payload whose id has no receiver is
    // dropped without notice; Fabric runs play receivers on the client thread.
    var receiver = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
    if (receiver != null) receiver.receive(payload, new Context(client));
  }

  public interface PlayPayloadHandler<T extends class_8710> {
    void receive(T payload, Context context);
  }

  /**
   * Context holds only the client; Fabric's also gives the player and a response sender.
   */
  public record Context(class_310 client) {}
}
