package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource. */
public class class_2168 {
    private final class_2165 output;
    private final class_1297 entity;
    private final int level;
    private final MinecraftServer server;

    public class_2168(class_2165 output, class_1297 entity, int level, MinecraftServer server) {
        this.output = output;
        this.entity = entity;
        this.level = level;
        this.server = server;
    }

    public class_1297 method_9228() { return entity; }
    public MinecraftServer method_9211() { return server; }
    public boolean method_9259(int level) { return this.level >= level; }
    public class_2168 method_36321(class_2165 output) { return new class_2168(output, entity, level, server); }
    /**
     * broadcastToOps is ignored here; Minecraft may also send the feedback to other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { if (output.method_9200()) output.method_43496(feedback.get()); }

    public void method_9213(class_2561 message) {
        if (output.method_9202()) output.method_43496(class_2561.method_43470("§c" + message.getString()));
    }
}
