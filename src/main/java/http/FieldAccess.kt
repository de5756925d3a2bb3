package http

import java.lang.reflect.Field

internal object FieldAccess {
  /**
   * Sets the value of a field, ignoring access failures.
   */
  fun set(f: Field, obj: Any, value: Any?) {
    // A failed write leaves the field unchanged and is not reported to the caller.
    try {
      f[obj] = value
    } catch (e: IllegalAccessException) {
    }
  }
}
