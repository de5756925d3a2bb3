/*
 * Property with no receiver that is itself a no-argument function, with a getter that can also be
 * called without arguments.
 */
package reflect.types;

import app.func.Function0;

import org.jetbrains.annotations.NotNull;

public interface KPropertyAccessor<V> extends KProperty<V>, Function0<V>
{
  @NotNull
  Accessor<V> getGetter();

  public static interface Accessor<V> extends KProperty.Getter<V>, Function0<V> {}
}
