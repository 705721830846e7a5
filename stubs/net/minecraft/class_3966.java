package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult. */
public record class_3966(class_1297 method_17782) {}
