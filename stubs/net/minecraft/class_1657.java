package net.minecraft;

import java.util.*;
import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's PlayerEntity. */
public class class_1657 extends class_1297 {
    public final class_1703 field_7498 = new class_1703();
    protected class_1934 gameMode = class_1934.field_9215;
    private final GameProfile profile;
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    public class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getId());
        this.profile = profile;
    }

    public GameProfile method_7334() { return profile; }
    public boolean method_7337() { return gameMode == class_1934.field_9220; }
    public void method_7353(class_2561 message, boolean overlay) {}
    public class_1799 method_5998(class_1268 hand) { return hands.getOrDefault(hand, class_1799.field_8037); }
    public void method_6122(class_1268 hand, class_1799 stack) { hands.put(hand, stack); }
}
