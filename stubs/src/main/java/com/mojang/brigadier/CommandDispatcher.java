// Stand-in for Brigadier's CommandDispatcher: a tree of literals, and dispatch of a typed command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
  private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

  /**
   * Brigadier's register returns the built LiteralCommandNode; this one returns nothing and keeps
   * the builder itself as the node.
   */
  public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

  /**
   * Only literal words are matched, split on runs of spaces; Brigadier also parses arguments and
   * follows redirects and forks, none of which this does.
   */
  public int execute(String input, S source) throws CommandSyntaxException {
    LiteralArgumentBuilder<S> node = root;
    for (String word : input.trim().split(" +")) {
      node = node.child(word);
      if (node == null) throw new CommandSyntaxException("Unknown command: " + input);
    }
    if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
    return node.getCommand().run(new CommandContext<>(source));
  }
}
