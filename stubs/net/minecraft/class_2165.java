package net.minecraft;

/** Stand-in for Minecraft's CommandOutput. */
public interface class_2165 {
    void method_43496(class_2561 message);
    boolean method_9200();
    boolean method_9202();
    boolean method_9201();
}
