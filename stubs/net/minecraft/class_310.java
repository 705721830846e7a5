package net.minecraft;

import java.util.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/** Stand-in for Minecraft's MinecraftClient: one player's client; its player and world mirror the server's. */
public class class_310 {
    /** The client at the keyboard: the last one to join, to tick or to receive a payload. */
    public static class_310 field_1700;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final List<String> chat = new ArrayList<>();
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private class_634 networkHandler;
    public class_310(class_3244 connection) {
        connection.client = this;
        this.networkHandler = new class_634(connection);
        field_1700 = this;
        mirror();
    }

    public static class_310 method_1551() { return field_1700; }
    public class_634 method_1562() { return networkHandler; }
    public class_1060 method_1531() { return textureManager; }
    public class_1144 method_1483() { return soundManager; }
    /**
     * Runs the task at once; Minecraft does that only on the client thread and queues it
     * otherwise.
     */
    public void execute(Runnable task) { task.run(); }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        // Fixed 427 by 240, not the window's scaled size.
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    public void method_1574() { field_1700 = this; mirror(); ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }
    public void method_18099() {
        if (networkHandler == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        method_1507(null);
        class_3222 player = networkHandler.connection.method_32311();
        player.field_13995.method_3760().method_14571().remove(player);
        networkHandler = null;
        field_1724 = null;
        field_1687 = null;
    }

    private void mirror() {
        if (networkHandler == null) return;
        class_3222 player = networkHandler.connection.method_32311();
        if (field_1687 == null || !field_1687.method_27983().equals(player.method_51469().method_27983())) {
            field_1687 = new class_638(player.method_51469());
            field_1724 = new class_746(this, field_1687, player.method_7334());
        }
        field_1724.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
    }
}
