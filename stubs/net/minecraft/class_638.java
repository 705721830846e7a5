package net.minecraft;

/** Stand-in for Minecraft's ClientWorld: mirrors the server's world. */
public class class_638 extends class_1937 {
    public class_638(class_3218 world) { super(world.method_27983(), world.blocks, true); }
}
