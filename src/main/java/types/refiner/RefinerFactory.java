/*
 * Provides a sorter and a default refiner. It also holds a shared DEFAULT TypeRefiner, built in
 * Holder's static block from DefaultRefiner's holder instance, and exposes the Holder singleton
 * through INSTANCE.
 */
package types.refiner;

import resolve.TypeSorter;

import org.jetbrains.annotations.NotNull;

public interface RefinerFactory extends TypeRefinerHolder
{
  public static final class Holder
  {
    @NotNull
    public static final TypeRefiner DEFAULT;
    @NotNull
    public static final Holder INSTANCE = new Holder();

    static
    {
      TypeRefiner refiner = new TypeRefiner(DefaultRefiner.Holder.INSTANCE);
      DEFAULT = refiner;
    }
  }

  @NotNull
  TypeSorter getSorter();

  @NotNull
  DefaultRefiner getDefaultRefiner();

  @NotNull
  public static final Holder INSTANCE = Holder.INSTANCE;
}
