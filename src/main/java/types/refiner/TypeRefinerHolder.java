/*
 * Sets INSTANCE from RefinerFactory.Holder.DEFAULT and defines a predicate over two type shapes.
 */
package types.refiner;

import types.model.TypeShape;

import org.jetbrains.annotations.NotNull;

public interface TypeRefinerHolder
{
  /**
   * Reading Holder.DEFAULT first runs Holder's static block, so DEFAULT is already set when it is
   * copied here.
   */
  static final TypeRefiner INSTANCE = createInstance();

  static TypeRefiner createInstance() {
    return RefinerFactory.Holder.DEFAULT;
  }

  public static interface Predicate
  {
    boolean test(@NotNull TypeShape first, @NotNull TypeShape second);
  }
}
