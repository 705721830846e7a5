package net.minecraft;

/** Stand-in for Minecraft's BarrelBlock. */
public class class_3708 extends class_2248 {}
