package net.minecraft;

/** Stand-in for Minecraft's NoteBlock. */
public class class_2428 extends class_2248 {}
