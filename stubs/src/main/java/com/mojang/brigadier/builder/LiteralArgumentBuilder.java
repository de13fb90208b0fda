// Stand-in for Brigadier's LiteralArgumentBuilder, which here is also the node of the tree.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.Command;

public class LiteralArgumentBuilder<S> {
  private final String literal;
  private final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
  private Command<S> command;

  private LiteralArgumentBuilder(String literal) { this.literal = literal; }

  public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

  /**
   * A second child with the same literal is added beside the first and never reached by child;
   * Brigadier merges same-named children into one node.
   */
  public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
    children.add(child);
    return this;
  }

  public LiteralArgumentBuilder<S> executes(Command<S> command) {
    this.command = command;
    return this;
  }

  public Command<S> getCommand() { return command; }

  /**
   * Returns null when no child matches; Brigadier builders have no such lookup, it belongs to the
   * command nodes they build.
   */
  public LiteralArgumentBuilder<S> child(String word) {
    return children.stream().filter(c -> c.literal.equals(word)).findFirst().orElse(null);
  }
}
