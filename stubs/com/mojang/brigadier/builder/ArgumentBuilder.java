// Stand-in for Brigadier's ArgumentBuilder (not the real class).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    Command<S> command;
    Predicate<S> requirement = s -> true;
    CommandNode<S> target;

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }

    /**
     * Accepts children even after redirect(), where Brigadier throws IllegalStateException for a
     * redirected node.
     */
    public T then(ArgumentBuilder<S, ?> child) { children.add(child.build()); return self(); }
    public T executes(Command<S> command) { this.command = command; return self(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return self(); }
    public T redirect(CommandNode<S> target) { this.target = target; return self(); }

    public abstract CommandNode<S> build();

    <N extends CommandNode<S>> N withChildren(N node) { children.forEach(node::addChild); return node; }
}
