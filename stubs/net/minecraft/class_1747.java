package net.minecraft;

/** Stand-in for Minecraft's BlockItem. */
public class class_1747 extends class_1792 {}
