package app.di;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * One class serving three roles chosen by kind; which fields are set depends on the constructor
 * used.
 */
public final class EditTextHelper {
    public final int kind;
    public Object first;
    public Object second;

    public EditTextHelper(AppComponent2 appComponent, AppComponent component) {
        kind = 0;
        first = appComponent;
        second = component;
    }

    /**
     * Kind 1 wraps an EditText; second holds the c0.a_2 created for it, which the other methods
     * cast and use.
     */
    public EditTextHelper(EditText v) {
        kind = 1;
        first = v;
        second = new c0.a_2(v);
    }

    /**
     * Kind 2 leaves first and second null until assigned; only this kind has value equals,
     * hashCode and toString.
     */
    public EditTextHelper() {
        kind = 2;
    }

    /**
     * NumberKeyListener instances, null and listeners already of type c0.e_2 are returned
     * unchanged; all others are wrapped once.
     */
    public KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            ((c0.a_2) second).a.getClass();
            if (!(keyListener instanceof c0.e_2)) {
                if (keyListener != null) {
                    if (!(keyListener instanceof NumberKeyListener)) {
                        return new c0.e_2(keyListener);
                    }
                }
            }
        }
        return keyListener;
    }

    /**
     * Attribute 14 defaults to true when absent; the array is recycled before setEnabled runs,
     * even if reading throws.
     */
    public void applyAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray obtainStyledAttributes = ((EditText) first).getContext().obtainStyledAttributes(attributeSet, i.a_2.i, defStyleAttr, 0);
        boolean enabled;
        try {
            enabled = obtainStyledAttributes.hasValue(14) ? obtainStyledAttributes.getBoolean(14, true) : true;
        } finally {
            obtainStyledAttributes.recycle();
        }
        setEnabled(enabled);
    }

    /**
     * Existing c0.c_2 connections and null are returned as they are, not wrapped again.
     */
    public c0.c_2 wrapInputConnection(InputConnection inputConnection) {
        c0.a_2 aVar = (c0.a_2) second;
        if (inputConnection == null) {
            aVar.getClass();
        } else {
            c0.a_2.a_3 aVar3 = aVar.a;
            aVar3.getClass();
            if (!(inputConnection instanceof c0.c_2)) {
                return new c0.c_2(aVar3.a, inputConnection);
            }
        }
        return (c0.c_2) inputConnection;
    }

    public void setEnabled(boolean z5) {
        c0.g_2 g_2Var = ((c0.a_2) second).a.b;
        // Acts only when the flag actually changes.
        if (g_2Var.o != z5) {
            g_2Var.o = z5;
            if (z5) {
                b0.a_2.a();
                throw null;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 2:
                // Compares against S.b_2 fields, so a kind 2 helper is never equal to another
                // EditTextHelper.
                if (obj instanceof S.b_2) {
                    S.b_2 obj1 = (S.b_2) obj;
                    //noinspection RedundantIfStatement
                    if ((obj1.a == first || obj1.a.equals(first)) && (obj1.b == second || obj1.b.equals(second))) {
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
                // Null fields contribute nothing, so two null fields hash to 0.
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
                return "Pair{" + String.valueOf(first) + " " + String.valueOf(second) + "}";
            default:
                return super.toString();
        }
    }
}
