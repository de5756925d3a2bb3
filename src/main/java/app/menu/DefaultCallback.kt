package app.menu

import android.view.KeyEvent
import com.welbera.dataprovider.models.Category

/**
 * No-op callback: kind 0 takes a Category and returns Unit, and any other kind takes a KeyEvent
 * and returns false.
 */
class DefaultCallback(val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        return if (kind == 0) {
            p1 as Category
            Unit
        } else {
            p1 as KeyEvent
            false
        }
    }

}
