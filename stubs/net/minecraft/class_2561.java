package net.minecraft;

/** Stand-in for Minecraft's Text. */
public record class_2561(String getString) {
    public static class_2561 method_43470(String text) { return new class_2561(text); }
    public class_5481 method_30937() { return new class_5481(getString); }
}
