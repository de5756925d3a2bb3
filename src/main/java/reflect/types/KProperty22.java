/*
 * Property read from a receiver: get maps a T to a V, and the getter narrows to an accessor that
 * is also a T-to-V callback.
 */
package reflect.types;

import app.func.Callback;

import org.jetbrains.annotations.NotNull;

public interface KProperty22<T, V> extends KProperty<V>, Callback<T, V>
{
  @NotNull
  Accessor<T, V> getGetter();

  V get(T t);

  public static interface Accessor<T, V> extends KProperty.Getter<V>, Callback<T, V> {}
}
