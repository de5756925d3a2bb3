/*
 * Immutable link in a chain of types: each node holds a type and a nullable parent, and a null
 * parent ends the chain.
 */
package types.refiner;

import types.model.TypeInstance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeNode
{
  @NotNull
  public final TypeInstance type;
  @Nullable
  public final TypeNode parent;

  public TypeNode(@NotNull TypeInstance type, @Nullable TypeNode parent)
  {
    this.type = type;
    this.parent = parent;
  }
}
