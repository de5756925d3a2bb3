/*
 * Builds an on-screen keyboard from an inflated layout and turns each button click into an Android
 * KeyEvent key code for a single callback. The constructor inflates the layout, adds its root as
 * this view's only child and wires one click listener per button. No key state such as shift or
 * caps lock is held here, so those keys only report their codes and the receiver must track any
 * mode itself. Clicks made while onKeyListener is null are dropped.
 */
package com.welbera.androidiptv.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout

import databinding.LayoutKeyboardBinding

import app.coroutines.getInflater

class OldKeyboardView: FrameLayout {
    /**
     * Receives one key code per click, with no separate down or up events and no meta state. It is
     * read at click time, not captured at construction, so it can be set or replaced at any point
     * after the view is built; setting it to null silences the keyboard.
     */
    var onKeyListener : ((Int) -> Unit)? = null

    /**
     * Only a context-and-attributes constructor exists, so the view is built through layout
     * inflation; the default style attribute is fixed at 0.
     */
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs,0){
        // With no parent and attachToParent false, the root gets no layout parameters here;
        // addView then attaches it with FrameLayout's default parameters, which match the parent
        // in both directions.
        val binding = LayoutKeyboardBinding.inflate(getInflater(), null, false)
        addView(binding.root)
        // Every key forwards its key code to the current listener
        val onKey: (Int) -> Unit = { onKeyListener?.invoke(it) }
        // Digits map to KEYCODE_0 through KEYCODE_9, so a click on keyNum7 delivers KEYCODE_7.
        binding.keyNum0.setOnClickListener { onKey(KeyEvent.KEYCODE_0) }
        binding.keyNum1.setOnClickListener { onKey(KeyEvent.KEYCODE_1) }
        binding.keyNum2.setOnClickListener { onKey(KeyEvent.KEYCODE_2) }
        binding.keyNum3.setOnClickListener { onKey(KeyEvent.KEYCODE_3) }
        binding.keyNum4.setOnClickListener { onKey(KeyEvent.KEYCODE_4) }
        binding.keyNum5.setOnClickListener { onKey(KeyEvent.KEYCODE_5) }
        binding.keyNum6.setOnClickListener { onKey(KeyEvent.KEYCODE_6) }
        binding.keyNum7.setOnClickListener { onKey(KeyEvent.KEYCODE_7) }
        binding.keyNum8.setOnClickListener { onKey(KeyEvent.KEYCODE_8) }
        binding.keyNum9.setOnClickListener { onKey(KeyEvent.KEYCODE_9) }
        // The letter keys follow in alphabet order, from keyAlpha giving KEYCODE_A to keyZulu
        // giving KEYCODE_Z.
        binding.keyAlpha.setOnClickListener { onKey(KeyEvent.KEYCODE_A) }
        binding.keyBravo.setOnClickListener { onKey(KeyEvent.KEYCODE_B) }
        binding.keyCharlie.setOnClickListener { onKey(KeyEvent.KEYCODE_C) }
        binding.keyDelta.setOnClickListener { onKey(KeyEvent.KEYCODE_D) }
        binding.keyEcho.setOnClickListener { onKey(KeyEvent.KEYCODE_E) }
        binding.keyFoxtrot.setOnClickListener { onKey(KeyEvent.KEYCODE_F) }
        binding.keyGolf.setOnClickListener { onKey(KeyEvent.KEYCODE_G) }
        binding.keyHotel.setOnClickListener { onKey(KeyEvent.KEYCODE_H) }
        binding.keyIndia.setOnClickListener { onKey(KeyEvent.KEYCODE_I) }
        binding.keyJuliet.setOnClickListener { onKey(KeyEvent.KEYCODE_J) }
        binding.keyKilo.setOnClickListener { onKey(KeyEvent.KEYCODE_K) }
        binding.keyLima.setOnClickListener { onKey(KeyEvent.KEYCODE_L) }
        binding.keyMike.setOnClickListener { onKey(KeyEvent.KEYCODE_M) }
        binding.keyNovember.setOnClickListener { onKey(KeyEvent.KEYCODE_N) }
        binding.keyOscar.setOnClickListener { onKey(KeyEvent.KEYCODE_O) }
        binding.keyPapa.setOnClickListener { onKey(KeyEvent.KEYCODE_P) }
        binding.keyQuebec.setOnClickListener { onKey(KeyEvent.KEYCODE_Q) }
        binding.keyRomeo.setOnClickListener { onKey(KeyEvent.KEYCODE_R) }
        binding.keySierra.setOnClickListener { onKey(KeyEvent.KEYCODE_S) }
        binding.keyTango.setOnClickListener { onKey(KeyEvent.KEYCODE_T) }
        binding.keyUniform.setOnClickListener { onKey(KeyEvent.KEYCODE_U) }
        binding.keyVictor.setOnClickListener { onKey(KeyEvent.KEYCODE_V) }
        binding.keyWhiskey.setOnClickListener { onKey(KeyEvent.KEYCODE_W) }
        binding.keyXRay.setOnClickListener { onKey(KeyEvent.KEYCODE_X) }
        binding.keyYankee.setOnClickListener { onKey(KeyEvent.KEYCODE_Y) }
        binding.keyZulu.setOnClickListener { onKey(KeyEvent.KEYCODE_Z) }
        // The remaining keys send editing and symbol codes; keyDash sends KEYCODE_MINUS and keyDot
        // sends KEYCODE_PERIOD, so a receiver must compare against those codes.
        binding.keyEnter.setOnClickListener { onKey(KeyEvent.KEYCODE_ENTER) }
        binding.keyComma.setOnClickListener { onKey(KeyEvent.KEYCODE_COMMA) }
        binding.keySpace.setOnClickListener { onKey(KeyEvent.KEYCODE_SPACE) }
        binding.keyDash.setOnClickListener { onKey(KeyEvent.KEYCODE_MINUS) }
        binding.keyDelete.setOnClickListener { onKey(KeyEvent.KEYCODE_DEL) }
        binding.keyTab.setOnClickListener { onKey(KeyEvent.KEYCODE_TAB) }
        binding.keyAt.setOnClickListener { onKey(KeyEvent.KEYCODE_AT) }
        // Caps lock, clear and shift each send one code like any other key; shift always reports
        // KEYCODE_SHIFT_LEFT, and no upper-case mode is toggled here.
        binding.keyCaplock.setOnClickListener { onKey(KeyEvent.KEYCODE_CAPS_LOCK) }
        binding.keyDot.setOnClickListener { onKey(KeyEvent.KEYCODE_PERIOD) }
        binding.keyClear.setOnClickListener { onKey(KeyEvent.KEYCODE_CLEAR) }
        binding.keyShift.setOnClickListener { onKey(KeyEvent.KEYCODE_SHIFT_LEFT) }
    }
}
