/*
 * Remembers which adapter position last held focus and moves D-pad focus between items itself.
 * requestChildFocus, setSelection and selectItem all write selectedPosition. When the list gains
 * focus, onFocusChanged reads it to hand focus back to that item, and while unfocused
 * addFocusables makes the list a single focus target so that hand-off happens. dispatchKeyEvent
 * turns arrow keys into index steps for selectItem, which focuses and scrolls to the chosen item.
 * SavedState carries the position across instance-state saves.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView which manages focus for the item views, so we can ensure the last focused item receives focus again.
 */
class FocusRecyclerView : RecyclerView {

    /**
     * Adapter position of the item to refocus, and the origin of every arrow-key step. It holds
     * NO_POSITION after focus lands on a child that is outside any view holder.
     */
    private var selectedPosition = 0
    /**
     * When true, selectItem maps an index at or past the item count back to 0; a step below 0 is
     * never wrapped.
     */
    var wrappable = false

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the list itself take focus first, so onFocusChanged can pass
     * it on to the remembered item.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        isSaveEnabled = true
        isFocusable = true
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS
    }

    override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        // Runs on every focus move inside the list, not only those made by selectItem, so the
        // stored position also follows touch and default focus search.
        selectedPosition = findContainingViewHolder(child)?.adapterPosition ?: NO_POSITION
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
    }

    /**
     * Only records the position and scrolls; focus moves to that item the next time the list gains
     * focus.
     */
    fun setSelection(position: Int) {
        selectedPosition = position
        scrollToPosition(position)
    }

    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        // While unfocused, the list offers only itself as a target, so a focus search from outside
        // lands here and onFocusChanged picks the item instead of the nearest child.
        if (hasFocus()) {
            super.addFocusables(views, direction, focusableMode)
        } else {
            views?.add(this)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus) {
            // Done before super so the remembered item takes focus. If that position has no bound
            // view holder, for example after it scrolled off, nothing is requested and the list
            // keeps focus.
            findViewHolderForAdapterPosition(selectedPosition)?.itemView?.requestFocus()
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }


    /**
     * Directs arrow events to the appropriate child
     */
    @Suppress("LiftReturnOrAssignment")
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) return super.dispatchKeyEvent(event)
        // Key-up events pass through untouched, so a press moves the selection only on its down
        // event.
        if (event.action == KeyEvent.ACTION_UP) return super.dispatchKeyEvent(event)
        if (layoutManager is GridLayoutManager) {
            // One-based index. With spanCount 3, position 3 gives 4 % 3 == 1 (first column, so
            // left is blocked) and position 5 gives 6 % 3 == 0 (last column, so right is blocked).
            // This holds when every item takes one span.
            val spanIndex = selectedPosition + 1
            val spanCount = (layoutManager as GridLayoutManager).spanCount

            // At the first or last cell of a row (or column) the event is left to the default handling
            val canMove = when((layoutManager as GridLayoutManager).orientation) {
                GridLayoutManager.VERTICAL -> when(event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> { spanIndex % spanCount != 1 }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { spanIndex % spanCount != 0 }
                    else -> {true}
                }
                else -> when(event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> { spanIndex % spanCount != 0 }
                    KeyEvent.KEYCODE_DPAD_UP -> { spanIndex % spanCount != 1 }
                    else -> {true}
                }
            }

            // In a vertical grid, up and down step by a whole row (spanCount). selectItem refuses
            // indices outside the adapter, which leaves the event unhandled.
            if (canMove) {
                val handled = when ((layoutManager as GridLayoutManager).orientation) {
                    GridLayoutManager.VERTICAL -> when (event.keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> selectItem(selectedPosition - 1)
                        KeyEvent.KEYCODE_DPAD_RIGHT -> selectItem(selectedPosition + 1)
                        KeyEvent.KEYCODE_DPAD_UP -> selectItem(selectedPosition - spanCount)
                        KeyEvent.KEYCODE_DPAD_DOWN -> selectItem(selectedPosition + spanCount)
                        else -> false
                    }
                    else -> when (event.keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> selectItem(selectedPosition - spanCount)
                        KeyEvent.KEYCODE_DPAD_RIGHT -> selectItem(selectedPosition + spanCount)
                        KeyEvent.KEYCODE_DPAD_UP -> selectItem(selectedPosition - 1)
                        KeyEvent.KEYCODE_DPAD_DOWN -> selectItem(selectedPosition + 1)
                        else -> false
                    }
                }

                if (handled) return true
            }
        }
        // GridLayoutManager extends LinearLayoutManager, so a grid event left unhandled above also
        // reaches this branch, which steps by one along the orientation.
        if (layoutManager is LinearLayoutManager) {
            val handled = if ((layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.HORIZONTAL) {
                if (event?.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    selectItem(selectedPosition - 1)
                } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    selectItem(selectedPosition + 1)
                } else {
                    false
                }
            } else {
                if (event?.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    selectItem(selectedPosition - 1)
                } else if (event?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    selectItem(selectedPosition + 1)
                } else {
                    false
                }
            }

            if (handled) return true
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * Updates the selectedItem and moves selector to new item
     * @return true if the index was inside the adapter's range, otherwise false.
     */
    fun selectItem(index: Int): Boolean {
        val i = if (wrappable) {
            if (index >= (adapter?.itemCount ?: 0)) 0 else index
        } else index

        if (i >= (adapter?.itemCount ?: 0) || i <= -1) {
            return false
        }

        selectedPosition = i
        // This is null for an item that is not currently laid out. Focus then does not move, but
        // the scroll below still brings the item into view.
        val holder = findViewHolderForAdapterPosition(i)
        val itemView = holder?.itemView
        itemView?.requestFocus()

        // Example: list width 1000 and item width 200 give an offset of 400. Without a laid-out
        // view the offset is half the list width.
        val extraOffset = if ((layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.HORIZONTAL) {
            // Scroll to the center; therefore, we need to calculate the required distance from the view's left side to the center of the RecyclerView
            (width - (itemView?.width ?: 0)) / 2
        } else {
            0
        }
        // Center the View instead of potentially cropping it
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectedPosition, extraOffset)

        return true
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        // Stored alongside the parent state so a recreated list refocuses the same item.
        savedState.savedPosition = selectedPosition
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState = state as? SavedState
        // Any state that is not a SavedState resets the position to 0.
        selectedPosition = savedState?.savedPosition ?: 0
        super.onRestoreInstanceState(savedState?.superState)
    }

    class SavedState : BaseSavedState {
        var savedPosition = 0

        constructor(source: Parcel): super(source)

        constructor(superState: Parcelable?) : super(superState)

        /**
         * The position is written after the parent's data, and createFromParcel reads it back in
         * that same order, so both must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(savedPosition)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel) = SavedState(parcel).also {
                    it.savedPosition = parcel.readInt()
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
