package net.minecraft;

/** Stand-in for Minecraft's MapColor. */
public final class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0);
    public static final class_3620 field_16023 = new class_3620(0x707070);
    public final int field_16011;
    private class_3620(int color) { this.field_16011 = color; }
}
