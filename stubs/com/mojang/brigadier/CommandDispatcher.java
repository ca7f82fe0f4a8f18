// Stand-in for Brigadier's CommandDispatcher (not the real class).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private record Hit<S>(CommandNode<S> node, Map<String, Object> args) {}
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> builder) {
        LiteralCommandNode<S> node = builder.build();
        root.addChild(node);
        return node;
    }

    /**
     * Input is split on single spaces, so each argument is exactly one word and a doubled space
     * fails, while Brigadier reads the whole line with one reader and allows quoted and greedy
     * multi-word arguments.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        List<Hit<S>> hits = new ArrayList<>();
        CommandSyntaxException[] error = {null};
        walk(root, words, 0, words.length, source, Map.of(), hits, error);
        for (Hit<S> h : hits)
            if (h.node().getCommand() != null) return h.node().getCommand().run(new CommandContext<>(source, h.args()));
        throw error[0] != null ? error[0] : new CommandSyntaxException(() -> "Unknown or incomplete command");
    }

    /**
     * Returns plain texts, sorted and without duplicates, without the text ranges that Brigadier's
     * suggestions carry.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        String last = words[words.length - 1];
        int start = input.length() - last.length();
        List<Hit<S>> hits = new ArrayList<>();
        walk(root, words, 0, words.length - 1, source, Map.of(), hits, new CommandSyntaxException[1]);
        Set<String> found = new TreeSet<>();
        for (Hit<S> h : hits)
            for (CommandNode<S> c : children(h.node(), source))
                if (c instanceof ArgumentCommandNode<S, ?> a && a.getCustomSuggestions() != null) {
                    try {
                        a.getCustomSuggestions().getSuggestions(new CommandContext<>(source, h.args()),
                                new SuggestionsBuilder(input, start)).join().getList().forEach(s -> found.add(s.getText()));
                    } catch (CommandSyntaxException ignored) {}
                } else if (c instanceof LiteralCommandNode
                        && c.getName().toLowerCase(Locale.ROOT).startsWith(last.toLowerCase(Locale.ROOT))) found.add(c.getName());
        return CompletableFuture.completedFuture(new Suggestions(found.stream().map(Suggestion::new).toList()));
    }

    // Visible children (of the redirect target, if any), literals first.
    private List<CommandNode<S>> children(CommandNode<S> node, S source) {
        CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
        return from.getChildren().stream().filter(c -> c.canUse(source))
                .sorted(Comparator.comparing(c -> c instanceof ArgumentCommandNode)).toList();
    }

    // Every (node, arguments) reached by consuming words i..end; keeps the first argument error.
    private void walk(CommandNode<S> node, String[] w, int i, int end, S source, Map<String, Object> args,
                      List<Hit<S>> hits, CommandSyntaxException[] error) {
        if (i == end) hits.add(new Hit<>(node, args));
        else if (!w[i].isEmpty()) for (CommandNode<S> c : children(node, source)) {
            Map<String, Object> next = args;
            if (c instanceof ArgumentCommandNode<S, ?> a) try {
                StringReader reader = new StringReader(w[i]); // the type must read the whole word
                (next = new HashMap<>(args)).put(a.getName(), a.getType().parse(reader));
                if (reader.canRead()) throw new CommandSyntaxException(() -> "Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                if (error[0] == null) error[0] = e;
                continue;
            } else if (!c.getName().equals(w[i])) continue;
            walk(c, w, i + 1, end, source, next, hits, error);
        }
    }
}
