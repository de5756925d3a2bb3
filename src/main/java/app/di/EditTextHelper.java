/*
 * Holder whose behaviour depends on kind, which the chosen constructor fixes. Kind 0 stores the
 * two components, kind 1 wraps an EditText together with its EmojiEditTextHelper, and kind 2 acts
 * as a value pair, with equals, hashCode and toString over first and second. The emoji methods
 * cast second to EmojiEditTextHelper, so they work only on kind 1 helpers.
 */
package app.di;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Pair;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

public final class EditTextHelper {
    /**
     * Set to 0, 1 or 2 by the constructor and never changed afterwards.
     */
    public final int kind;
    public Object first;
    public Object second;

    public EditTextHelper(AppComponent2 appComponent, AppComponent component) {
        kind = 0;
        first = appComponent;
        second = component;
    }

    /**
     * Kind 1 wraps an EditText; second holds the EmojiEditTextHelper created for it, which the
     * other methods cast and use.
     */
    public EditTextHelper(EditText v) {
        kind = 1;
        first = v;
        second = new EmojiEditTextHelper(v);
    }

    public EditTextHelper() {
        // first and second start as null here and must be assigned directly, since no constructor
        // fills them for kind 2.
        kind = 2;
    }

    /**
     * NumberKeyListener instances, null and listeners already wrapped by the emoji helper are
     * returned unchanged; all others are wrapped once.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            return ((EmojiEditTextHelper) second).getKeyListener(keyListener);
        }
        return keyListener;
    }

    public void applyAttributes(AttributeSet attributeSet, int defStyleAttr) {
        // Reads the attribute at index 14 of the AppCompatTextView styleable, from the XML
        // attributes and the default style.
        TypedArray obtainStyledAttributes = ((EditText) first).getContext().obtainStyledAttributes(attributeSet, androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);
        boolean enabled;
        try {
            // A missing attribute means enabled; the finally block recycles the TypedArray even if
            // reading throws.
            enabled = obtainStyledAttributes.hasValue(14) ? obtainStyledAttributes.getBoolean(14, true) : true;
        } finally {
            obtainStyledAttributes.recycle();
        }
        setEnabled(enabled);
    }

    /**
     * Connections already wrapped by the emoji helper and null are returned as they are, not
     * wrapped again.
     */
    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        EmojiEditTextHelper aVar = (EmojiEditTextHelper) second;
        // Delegates entirely to the emoji helper, passing the editor info along with the
        // connection.
        return aVar.onCreateInputConnection(inputConnection, outAttrs);
    }

    public void setEnabled(boolean z5) {
        ((EmojiEditTextHelper) second).setEnabled(z5);
    }

    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 2:
                // Compares against Pair fields, so a kind 2 helper is never equal to another
                // EditTextHelper.
                if (obj instanceof Pair) {
                    Pair obj1 = (Pair) obj;
                    //noinspection RedundantIfStatement
                    if ((obj1.first == first || (obj1.first != null && obj1.first.equals(first))) && (obj1.second == second || (obj1.second != null && obj1.second.equals(second)))) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            default:
                //noinspection EqualsWhichDoesntCheckParameterClass
                return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 2:
                // The result equals first.hashCode() XOR second.hashCode(), with a null field
                // counting as 0; for example, hashes 5 and 3 give 6.
                int hash0 = 0;
                if (first != null) {
                    hash0 |= first.hashCode();
                }
                if (second != null) {
                    hash0 ^= second.hashCode();
                }
                return hash0;
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                // With fields "a" and "b" this yields Pair{a b}; null fields print as null.
                return "Pair{" + String.valueOf(first) + " " + String.valueOf(second) + "}";
            default:
                return super.toString();
        }
    }
}
