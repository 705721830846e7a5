package net.minecraft;

/** Stand-in for Minecraft's OrderedText. */
public record class_5481(String text) {}
