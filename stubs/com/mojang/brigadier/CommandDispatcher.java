package com.mojang.brigadier;

import java.util.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's CommandDispatcher: parses a word at a time. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();
    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Collection<? extends ArgumentBuilder<S, ?>> candidates = roots.values();
        ArgumentBuilder<S, ?> node = null;
        // Brigadier reads input with a StringReader, so one argument type may take more than one
        // word.
        for (String word : input.trim().split(" +")) {
            node = match(candidates, word, source, arguments);
            candidates = node.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Literals go before arguments; a node whose requirement the source fails is not there for it. */
    private ArgumentBuilder<S, ?> match(Collection<? extends ArgumentBuilder<S, ?>> candidates, String word, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : candidates) {
            if (node instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)
                    && node.getRequirement().test(source)) return node;
        }
        // This takes the first argument node the source may use and fails if its parse fails,
        // while Brigadier tries each and keeps the best parse.
        for (ArgumentBuilder<S, ?> node : candidates) {
            if (node instanceof RequiredArgumentBuilder<?, ?> argument && node.getRequirement().test(source)) {
                arguments.put(argument.getName(), argument.getType().parse(word));
                return node;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
