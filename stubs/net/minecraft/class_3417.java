package net.minecraft;

/** Stand-in for Minecraft's SoundEvents. */
public final class class_3417 {
    public static final class_3414 field_15015 = new class_3414();
}
