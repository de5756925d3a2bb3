/*
 * Interface with a nullable description and label, a match test against any object, and a
 * redeclared hashCode.
 */
package reflect.types;

import org.jetbrains.annotations.Nullable;

public interface KProperty2<T> extends AuthUiState, AutoSportsRowAdapter
{
  @Nullable
  String getDescription();

  @Nullable
  String getLabel();

  boolean matches(@Nullable Object obj);

  @Override
  int hashCode();
}
