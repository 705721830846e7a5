package net.minecraft;

/** Stand-in for Minecraft's BlockState. */
public record class_2680(class_2248 method_26204) {
    /** None of the stand-in blocks opens a screen by itself. */
    public class_3908 method_26196(class_1937 world, class_2338 pos) { return null; }

    public class_3620 method_26205(class_1937 world, class_2338 pos) {
        return method_26204 == class_2246.field_10124 ? class_3620.field_16008 : class_3620.field_16023;
    }
}
