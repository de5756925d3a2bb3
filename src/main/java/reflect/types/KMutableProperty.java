/*
 * Property that adds a setter, which links back to its property and is a function returning Unit.
 */
package reflect.types;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface KMutableProperty<V> extends KProperty<V>
{
  @NotNull
  Setter<V> getSetter();

  public static interface Setter<V> extends KProperty.Holder<V>, KFunction<Unit> {}
}
