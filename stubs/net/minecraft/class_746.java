package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's ClientPlayerEntity. */
public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client, class_638 world, GameProfile profile) {
        super(world, profile);
        this.client = client;
    }

    /**
     * The message is appended to the client's chat list instead of being shown in the HUD, and the
     * overlay flag is ignored.
     */
    @Override public void method_7353(class_2561 message, boolean overlay) { client.chat.add(message.getString()); }
}
