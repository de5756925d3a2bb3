/*
 * Callable with a name, an abstract flag and a call that takes varargs arguments.
 */
package reflect.types;

import org.jetbrains.annotations.NotNull;

public interface KCallable<R>
{
  @NotNull
  String getName();

  boolean isAbstract();

  R callWith(@NotNull Object... args);
}
