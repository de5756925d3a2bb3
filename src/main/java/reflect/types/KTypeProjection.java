/*
 * Projection made of a nullable type and a list of type arguments.
 */
package reflect.types;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KTypeProjection
{
  @Nullable
  AutoSportsRowAdapter getType();

  @NotNull
  List<TypeArgument> getArguments();
}
