package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.*;

/** Stand-in for Fabric API's PayloadTypeRegistry: each payload's codec. */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();
    public static PayloadTypeRegistry<class_9129> playS2C() { return PLAY_S2C; }
    public static PayloadTypeRegistry<class_9129> playC2S() { return PLAY_C2S; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException(id.comp_2242() + " is already registered");
    }

    /** As a connection does: encodes the payload with its codec and decodes it on the other side. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> T transfer(T payload, B buf) {
        class_9139<? super B, T> codec = (class_9139<? super B, T>) codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException(payload.method_56479().comp_2242() + " is not registered");
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
