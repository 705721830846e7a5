package example;

import java.util.*;
import com.mojang.brigadier.arguments.StringArgumentType;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.*;

/** Stand-in for an economy mod's "eco balance/take <player> [amount]"; only the example or a test sets balances. */
public final class Economy {
    private static final Map<String, Double> BALANCES = new HashMap<>();
    public static void set(String player, double balance) { BALANCES.put(player, balance); }
    public static double balance(String player) { return BALANCES.getOrDefault(player, 0.0); }

    static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("eco").requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("balance").then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> {
                                    String player = StringArgumentType.getString(context, "player");
                                    context.getSource().method_9226(() -> class_2561.method_43470(balance(player) + " is the balance of " + player), false);
                                    return 1;
                                })))
                        .then(class_2170.method_9247("take").then(class_2170.method_9244("player", StringArgumentType.word())
                                .then(class_2170.method_9244("amount", StringArgumentType.word()).executes(context -> {
                                    String player = StringArgumentType.getString(context, "player");
                                    double amount = Double.parseDouble(StringArgumentType.getString(context, "amount"));
                                    if (amount < 0 || amount > balance(player)) return 0;
                                    set(player, balance(player) - amount);
                                    return 1;
                                }))))));
    }
}
