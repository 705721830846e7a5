package net.minecraft;

/** Stand-in for Minecraft's ServerPlayNetworkHandler. */
public class class_3244 {
    private final class_3222 player;
    public class_310 client;

    public class_3244(class_3222 player) {
        this.player = player;
        player.field_13987 = this;
    }

    public class_3222 method_32311() { return player; }
}
