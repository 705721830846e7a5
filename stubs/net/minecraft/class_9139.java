package net.minecraft;

import java.util.function.*;
import com.mojang.datafixers.util.*;

/** Stand-in for Minecraft's PacketCodec. */
public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
    static <B, V> class_9139<B, V> method_56437(class_9142<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.decode(buf); }
            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }

    /**
     * Encoding writes nothing and ignores the value passed. Minecraft's unit codec instead throws
     * when asked to encode a value other than its fixed one.
     */
    static <B, V> class_9139<B, V> method_56431(V value) { return method_56437((buf, v) -> {}, buf -> value); }
    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) { return function.apply(this); }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> c1, Function<C, T1> f1, Function<T1, C> to) {
        return tuple(v -> to.apply((T1) v[0]), c1, f1);
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, BiFunction<T1, T2, C> to) {
        return tuple(v -> to.apply((T1) v[0], (T2) v[1]), c1, f1, c2, f2);
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3, Function3<T1, T2, T3, C> to) {
        return tuple(v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2]), c1, f1, c2, f2, c3, f3);
    }

    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4, Function4<T1, T2, T3, T4, C> to) {
        return tuple(v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]), c1, f1, c2, f2, c3, f3, c4, f4);
    }

    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3,
            class_9139<? super B, T4> c4, Function<C, T4> f4, class_9139<? super B, T5> c5, Function<C, T5> f5,
            Function5<T1, T2, T3, T4, T5, C> to) {
        return tuple(v -> to.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]), c1, f1, c2, f2, c3, f3, c4, f4, c5, f5);
    }

    /** Codecs and getters alternate: each field is written with its codec, then all are read back and joined. */
    @SuppressWarnings("unchecked")
    private static <B, C> class_9139<B, C> tuple(Function<Object[], C> join, Object... codecsAndGetters) {
        return method_56437((buf, value) -> {
            for (int i = 0; i < codecsAndGetters.length; i += 2) {
                ((class_9139<B, Object>) codecsAndGetters[i]).encode(buf, ((Function<C, Object>) codecsAndGetters[i + 1]).apply(value));
            }
        }, buf -> {
            Object[] fields = new Object[codecsAndGetters.length / 2];
            for (int i = 0; i < fields.length; i++) fields[i] = ((class_9139<B, Object>) codecsAndGetters[2 * i]).decode(buf);
            return join.apply(fields);
        });
    }

    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }
}
