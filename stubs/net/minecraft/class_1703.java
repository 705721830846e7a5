package net.minecraft;

/** Stand-in for Minecraft's ScreenHandler. */
public class class_1703 {
    /**
     * Empty here; Minecraft's sends the contents to the client.
     */
    public void method_34252() {}
}
