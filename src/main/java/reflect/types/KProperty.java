/*
 * Property read as a callable returning V; its getter links back to the property through Holder
 * and is itself a function.
 */
package reflect.types;

import org.jetbrains.annotations.NotNull;

public interface KProperty<V> extends KCallable<V>
{
  @NotNull
  Getter<V> getGetter();

  public static interface Getter<V> extends KProperty.Holder<V>, KFunction<V> {}

  public static interface Holder<V>
  {
    @NotNull
    KProperty<V> getProperty();
  }
}
