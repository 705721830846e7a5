package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity. */
public class class_3222 extends class_1657 implements class_2165 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private final int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, int permissionLevel) {
        super(world, profile);
        this.field_13995 = server;
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_51469() { return (class_3218) world; }
    /** A change of world fires Fabric API's AFTER_PLAYER_CHANGE_WORLD, as its hook into this method does. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        class_3218 origin = method_51469();
        this.world = target;
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        if (origin != target) ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, target);
    }

    public boolean method_7336(class_1934 mode) { boolean changed = gameMode != mode; gameMode = mode; return changed; }

    public class_2168 method_5671() { return new class_2168(this, this, permissionLevel, field_13995); }
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        // The message goes straight to the client's player object, not over the network. It is
        // dropped while that client has no player.
        class_746 shown = field_13987.client.field_1724;
        if (shown != null) shown.method_7353(message, overlay);
    }

    @Override public void method_43496(class_2561 message) { method_7353(message, false); }
    @Override public boolean method_9200() { return true; }
    @Override public boolean method_9202() { return true; }
    @Override public boolean method_9201() { return true; }
}
