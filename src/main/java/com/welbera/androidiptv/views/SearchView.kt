/*
 * Hosts a search text field inside a FrameLayout, keeps its typed text across saved and restored
 * state, and hides the soft keyboard on request. Construction inflates the field as a child, then
 * the init block sets focus navigation and attaches focus, text and editor-action listeners that
 * are handed this view. Saving and restoring go through SavedState alone, because child views are
 * kept from saving their own state. On attach it walks the context chain to the hosting Activity
 * and installs an insets listener on its decor view.
 */
package com.welbera.androidiptv.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.welbera.androidiptv.R

import app.binding.EditTextBinding

import app.coroutines.getInflater

import listeners.SearchEditorActionListener
import listeners.SearchFieldFocusListener
import listeners.SearchTextWatcher
import listeners.ViewFocusListener

class SearchView: FrameLayout {
    private var keyboardShown = false
    var onTextChanged : ((String) -> Unit)? = null
    var focusListener: ((Boolean) -> Unit)? = null
    // Whether setTypedText notifies onTextChanged
    private var suppressCallbacks = true
    /**
     * Focusable helper whose down-navigation target is set to btn_search in the init block.
     */
    private val focusCatcher = View(context).apply {
        isFocusable = true
    }
    /**
     * Inflated with attachToParent true, so the field becomes a child of this view when the
     * property initializes. It must stay declared before the init block, since Kotlin runs
     * property initializers and init blocks in source order and init reads this field.
     */
    private val searchField = EditTextBinding.inflate(getInflater(), this, true)
    /**
     * Defaults to a check that reports false until a caller assigns another one.
     */
    var checkPermissionListener : () -> Boolean = { false }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    private val typedText: String
        get() = searchField.txtSearch.text.toString()
    /**
     * Setting the text also fires any text watcher on the field; the extra onTextChanged call
     * depends only on suppressCallbacks, which is true except while onRestoreInstanceState runs.
     */
    private fun setTypedText(value: String) {
        searchField.txtSearch.setText(value)
        if (suppressCallbacks) onTextChanged?.invoke(value)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        var hostActivity: Activity? = null
        var context = context
        // Unwraps ContextWrapper layers until an Activity appears; a ContextThemeWrapper around an
        // Activity, for example, resolves on the second pass. A context that is neither, or a
        // wrapper whose base is null, ends the loop with an IllegalArgumentException.
        while (hostActivity == null) {
            when (context) {
                is Activity -> hostActivity = context
                is ContextWrapper -> context = context.baseContext
                else -> throw IllegalArgumentException("Not an activity context")
            }
        }
        // This replaces any insets listener already set on the decor view and returns the insets
        // unchanged; it runs again on every attach.
        ViewCompat.setOnApplyWindowInsetsListener(hostActivity.window.decorView) { _, insets ->
            insets
        }
    }

    fun hideKeyboard() {
        // The window token comes from the text field, so the request targets the field's window; 0
        // passes no hide flags. focusListener is then told false whether or not the field held
        // focus.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchField.txtSearch.windowToken, 0)
        focusListener?.invoke(false)
    }

    /**
     * Only this view's own state is saved and restored, not that of its children.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        // Because the field does not save its own text, SavedState is the only source of the
        // restored search text.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }

    /**
     * Saved state holding the typed search text.
     */
    class SavedState : View.BaseSavedState {
        var typedText: String? = null
        /**
         * The string is written after the parent state and createFromParcel reads it back in the
         * same order; the two must stay in step or the parcel is read at the wrong position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(typedText)
        }

        constructor(parcel: Parcel?) : super(parcel)
        constructor(parcelable: Parcelable?) : super(parcelable)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source).apply {
                        typedText = source.readString()
                    }
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a SavedState yields a null super state and an empty search text.
        val savedState = state as? SavedState
        super.onRestoreInstanceState(savedState?.superState)
        // The flag is cleared around the restore so setTypedText does not invoke onTextChanged for
        // restored text, then set back so later calls notify again.
        suppressCallbacks = false
        setTypedText(savedState?.typedText ?: "")
        suppressCallbacks = true
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = SavedState(superState).apply {
            typedText = this@SearchView.typedText
        }
        return state
    }

    init {
        // Down-navigation from both the focus helper and this view leads to the btn_search id.
        focusCatcher.nextFocusDownId = R.id.btn_search
        this.isFocusable = true
        this.nextFocusDownId = R.id.btn_search
        setOnFocusChangeListener(ViewFocusListener(this))
        with(searchField.txtSearch) {
            showSoftInputOnFocus = true
            addTextChangedListener(SearchTextWatcher(this@SearchView))
            setOnEditorActionListener(SearchEditorActionListener(this@SearchView))
            onFocusChangeListener = SearchFieldFocusListener(this@SearchView)
        }
    }

    companion object {
        /** Read by the provider hub before it runs this view's branch. */
        const val defaultState = 0
    }
}
