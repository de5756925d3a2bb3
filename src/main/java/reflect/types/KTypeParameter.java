/*
 * Type parameter with a name and a list of upper-bound projections.
 */
package reflect.types;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface KTypeParameter extends AutoSportsRowAdapter
{
  @NotNull
  String getName();

  @NotNull
  List<KTypeProjection> getUpperBounds();
}
