package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerListEntry. */
public record class_640(GameProfile method_2966) {
    /**
     * Every player gets the same default wide skin here, while Minecraft gives the player's own
     * skin when it is loaded.
     */
    public class_8685 method_52810() { return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png")); }
}
