/*
 * Mutable property with a receiver: set takes a T and a V, and its setter is also a two-argument
 * function of those types returning Unit.
 */
package reflect.types;

import app.func.Function2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface KMutableProperty2<T, V> extends KProperty22<T, V>, KMutableProperty<V>
{
  @NotNull
  Setter<T, V> getSetter();

  void set(T t, V v);

  public static interface Setter<T, V> extends KMutableProperty.Setter<V>, Function2<T, V, Unit> {}
}
