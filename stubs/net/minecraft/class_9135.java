package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.*;

/** Stand-in for Minecraft's PacketCodecs. */
public final class class_9135 {
    public static final class_9139<class_2540, Integer> field_49675 =
            class_9139.method_56437((buf, value) -> buf.write().putInt(value), buf -> buf.read().getInt());
    public static final class_9139<class_2540, Double> field_48553 =
            class_9139.method_56437((buf, value) -> buf.write().putDouble(value), buf -> buf.read().getDouble());
    /**
     * The length prefix is a 4-byte int rather than Minecraft's VarInt, and no maximum length is
     * checked.
     */
    public static final class_9139<class_2540, String> field_48554 = class_9139.method_56437((buf, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buf.write().putInt(bytes.length).put(bytes);
    }, buf -> {
        byte[] bytes = new byte[buf.read().getInt()];
        buf.read().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });
    public static <B extends class_2540, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.method_56437((buf, list) -> {
            // The list size is written as a 4-byte int rather than a VarInt, and no maximum size
            // is enforced.
            field_49675.encode(buf, list.size());
            for (V element : list) codec.encode(buf, element);
        }, buf -> {
            List<V> list = new ArrayList<>();
            for (int i = field_49675.decode(buf); i > 0; i--) list.add(codec.decode(buf));
            return list;
        });
    }
}
