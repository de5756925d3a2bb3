/*
 * Text view that also sets the line height taken from a text appearance whenever one is applied.
 * setTextAppearance reads two candidate attributes and passes them to
 * resolveFirstDimensionPixelSize, which takes the first one that resolves to a non-negative pixel
 * size and follows theme attribute references.
 */
package app.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.Styleables;
import app.theme.ThemeAttributes;

public final class LineHeightTextView extends AppCompatTextView {
    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        // A theme boolean, true when absent, can switch the line-height step off entirely.
        if (!ThemeAttributes.resolveBoolean(context, 2130970020, true)) {
            return;
        }
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(i, Styleables.lineHeightAppearance);
        final LineHeightTextView lineHeightTextView = this;
        // Index 1 is tried first, then index 2. For example, if index 1 is unset (-1) and index 2
        // gives 24px, the line height becomes 24.
        int resolveFirstDimensionPixelSize = LineHeightTextView.resolveFirstDimensionPixelSize(lineHeightTextView.getContext(), obtainStyledAttributes, 1, 2);
        obtainStyledAttributes.recycle();
        // A result of -1 means neither attribute resolved, so the current line height stays.
        if (resolveFirstDimensionPixelSize >= 0) {
            lineHeightTextView.setLineHeight(resolveFirstDimensionPixelSize);
        }
    }

    // Returns the first non-negative dimension among the given attributes, or -1.
    public static int resolveFirstDimensionPixelSize(Context context, TypedArray typedArray, int... iArr) {
        int n = -1;
        // The loop ends at the first non-negative size, so 0 counts as found; an empty index list
        // returns -1.
        for (int index = 0; index < iArr.length && n < 0; index++) {
            int i = iArr[index];
            TypedValue typedValue = new TypedValue();
            // type 2 is a reference to a theme attribute
            if (typedArray.getValue(i, typedValue) && typedValue.type == 2) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                n = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                n = typedArray.getDimensionPixelSize(i, -1);
            }
        }
        return n;
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
