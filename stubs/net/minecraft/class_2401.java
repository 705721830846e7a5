package net.minecraft;

/** Stand-in for Minecraft's LeverBlock. */
public class class_2401 extends class_2248 {}
