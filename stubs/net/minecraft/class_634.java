package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ClientPlayNetworkHandler. */
public class class_634 {
    public final class_3244 connection;
    class_634(class_3244 connection) { this.connection = connection; }
    public class_640 method_2871(UUID uuid) {
        // The entry comes from the server's player manager rather than a client-side list, and a
        // new entry is built on each call.
        class_3222 player = connection.method_32311().field_13995.method_3760().method_14602(uuid);
        return player == null ? null : new class_640(player.method_7334());
    }
}
