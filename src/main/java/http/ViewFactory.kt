/*
 * Creates views by class name through reflection. It prefers the (Context, AttributeSet)
 * constructor, falls back to the (Context) one, and returns null when creation fails.
 */
package http

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Implementation of the LayoutFactory interface that creates Views reflectively
 */
class ViewFactory : LayoutFactory {
  override fun onCreateView(parent: View?, name: String,
      context: Context, attrs: AttributeSet?): View? {
    try {
      // If the loaded class is not a View, asSubclass throws ClassCastException, and none of the
      // catches below handle it.
      val clazz = Class.forName(name).asSubclass(View::class.java)

      var constructor: Constructor<out View?>
      var args: Array<Any?>
      // If there is no public (Context, AttributeSet) constructor, the code falls back to
      // (Context); if that one is missing too, the outer catch handles it.
      try {
        constructor = clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_2)
        args = arrayOf(context, attrs)
      } catch (e: NoSuchMethodException) {
        constructor = clazz.getConstructor(*CONSTRUCTOR_SIGNATURE_1)
        args = arrayOf(context)
      }
      constructor.isAccessible = true
      return constructor.newInstance(*args)
    } catch (e: ClassNotFoundException) {
      e.printStackTrace()
    } catch (e: NoSuchMethodException) {
      e.printStackTrace()
    } catch (e: IllegalAccessException) {
      e.printStackTrace()
    } catch (e: InstantiationException) {
      e.printStackTrace()
    } catch (e: InvocationTargetException) {
      e.printStackTrace()
    }
    // Each caught reflection failure ends here after its stack trace is printed.
    return null
  }

  companion object {
    // Constructor signatures tried in order: (Context, AttributeSet), then (Context)
    private val CONSTRUCTOR_SIGNATURE_1: Array<Class<*>> = arrayOf<Class<*>>(Context::class.java)
    private val CONSTRUCTOR_SIGNATURE_2: Array<Class<*>> =
      arrayOf<Class<*>>(Context::class.java, AttributeSet::class.java)
  }
}
