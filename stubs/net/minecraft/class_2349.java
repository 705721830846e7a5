package net.minecraft;

/** Stand-in for Minecraft's FenceGateBlock. */
public class class_2349 extends class_2248 {}
