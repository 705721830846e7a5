package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult. */
public record class_3966() {}
