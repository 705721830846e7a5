package net.minecraft;

/** Stand-in for Minecraft's AbstractChestBlock. */
public class class_4739 extends class_2248 {}
