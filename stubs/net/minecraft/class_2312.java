package net.minecraft;

/** Stand-in for Minecraft's AbstractRedstoneGateBlock. */
public class class_2312 extends class_2248 {}
