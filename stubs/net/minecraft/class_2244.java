package net.minecraft;

/** Stand-in for Minecraft's BedBlock. */
public class class_2244 extends class_2248 {}
