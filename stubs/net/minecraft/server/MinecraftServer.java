package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import net.minecraft.*;
import org.slf4j.*;

/** Stand-in for Minecraft's integrated server: three worlds. */
public class MinecraftServer implements class_2165 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private final Path runDirectory;
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache;
    private final class_2170 commandManager;

    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory;
        for (String dimension : List.of("overworld", "the_nether", "the_end")) {
            worlds.add(new class_3218(new class_5321<>(class_2960.method_60655("minecraft", dimension))));
        }
        this.userCache = new class_3312(runDirectory.resolve("usercache.json"));
        this.commandManager = new class_2170(class_2170.class_5364.field_25421, null);
    }

    public Path method_3831() { return runDirectory; }
    public Path method_27050(class_5218 path) { return runDirectory.resolve("world").resolve(path.method_27423()).normalize(); }
    public Iterable<class_3218> method_3738() { return worlds; }
    /**
     * Index 0 is the overworld because the constructor adds the three dimensions in that order.
     */
    public class_3218 method_30002() { return worlds.get(0); }
    public class_3312 method_3793() { return userCache; }
    public class_3324 method_3760() { return playerManager; }
    public class_2170 method_3734() { return commandManager; }
    public class_2168 method_3739() { return new class_2168(this, null, 4, this); }
    /**
     * The task runs at once on the calling thread, whereas Minecraft queues it for the server
     * thread unless it is already on that thread.
     */
    public void execute(Runnable task) { task.run(); }
    @Override public void method_43496(class_2561 message) { LOGGER.info(message.getString()); }
    @Override public boolean method_9200() { return true; }
    @Override public boolean method_9202() { return true; }
    @Override public boolean method_9201() { return false; }
}
