package net.minecraft;

/** Stand-in for Minecraft's RedstoneWireBlock. */
public class class_2457 extends class_2248 {}
