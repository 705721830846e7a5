package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.*;

/** Stand-in for Fabric API's ClientPlayNetworking: sends through the codec to the server. */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * Fabric API sends this over the connection; here it is encoded, decoded and handled by the
     * server receiver within this call.
     */
    public static void send(class_8710 payload) {
        class_310 client = class_310.method_1551();
        if (client.method_1562() == null) throw new IllegalStateException("Cannot send payloads when not in game");
        ServerPlayNetworking.receive(client.method_1562().connection.method_32311(), PayloadTypeRegistry.playC2S().transfer(payload, new class_9129()));
    }

    /** As the connection does: hands a payload from the server to its receiver, on that client. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_310 client, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null || client.method_1562() == null) return;
        class_310.field_1700 = client;
        handler.receive(payload, () -> client);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
