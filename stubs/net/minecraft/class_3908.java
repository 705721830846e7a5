package net.minecraft;

/** Stand-in for Minecraft's NamedScreenHandlerFactory. */
public interface class_3908 {}
