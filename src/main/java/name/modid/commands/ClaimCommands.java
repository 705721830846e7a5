/*
 * Registers one operator command whose root word is the first word of shopGrantCommand, so that
 * NetworkHandler.buy can grant bought claims by running it as the console. The bonus branch
 * resolves a player name to a profile, adds the amount through ClaimManager and reports the new
 * total. The reload branch rereads ClaimConfig. Sources that fail the level-2 check in requires
 * reach neither branch.
 */
package name.modid.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Optional;

import name.modid.config.ClaimConfig;
import name.modid.logic.ClaimManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * The mod's operator command: "bonus add <player> <amount>" grants bought claims, "reload" the config.
 */
public final class ClaimCommands {
    /**
     * The command that the default shopGrantCommand runs.
     */
    private static final String ROOT = ClaimConfig.shopGrantCommand.split(" ")[0];

    private ClaimCommands() {}

    /**
     * Must run before command registration fires. ROOT is read once, when the class loads, so a
     * reload that changes shopGrantCommand leaves the registered root on its old word.
     */
    public static void register() {
        // Builds root → bonus → add → <player> → <amount> and root → reload. The player must be a
        // single word, and the amount must be at least 1.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247(ROOT)
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("bonus").then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("player", StringArgumentType.word())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                                                .executes(ClaimCommands::addBonus)))))
                        .then(class_2170.method_9247("reload").executes(context -> {
                            ClaimConfig.reload();
                            // The true flag also sends the feedback to other operators.
                            context.getSource().method_9226(() -> class_2561.method_43470("§aClaim config reloaded."), true);
                            return 1;
                        }))));
    }

    /**
     * A return of 0 means failure, and NetworkHandler.run counts only results above zero as
     * success. Example: a player holding 3 bought claims who is given 5 ends with 8, in memory and
     * in bought_claims.
     */
    private static int addBonus(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        String name = StringArgumentType.getString(context, "player");
        // Looks the name up in the server's cached profiles, so the player need not be online but
        // must be known to the server.
        Optional<GameProfile> profile = source.method_9211().method_3793().method_14515(name);
        if (profile.isEmpty()) {
            source.method_9213(class_2561.method_43470("Unknown player: " + name));
            return 0;
        }
        int total = ClaimManager.getInstance().addBoughtClaims(profile.get().getId(),
                IntegerArgumentType.getInteger(context, "amount"));
        source.method_9226(() -> class_2561.method_43470("§a" + profile.get().getName() + " now has " + total
                + " bought claims."), true);
        return 1;
    }
}
