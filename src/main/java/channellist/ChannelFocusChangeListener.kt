package channellist

import android.view.View

/** A channel row grows a little while it has the focus. */
class ChannelFocusChangeListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val scale = if (hasFocus) 1.05f else 1f
        v.animate().scaleX(scale).scaleY(scale).setDuration(100L).start()
    }
}
