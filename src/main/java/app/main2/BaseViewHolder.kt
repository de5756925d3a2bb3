/*
 * Sets the option_bg background on each subclass holder's root view when it is built.
 */
package app.main2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welbera.androidiptv.R

abstract class BaseViewHolder(view: View): RecyclerView.ViewHolder(view) {

    init {
        view.setBackgroundResource(R.drawable.option_bg)
    }

}
