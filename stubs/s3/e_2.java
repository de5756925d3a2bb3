// Stand-in for Material Components' text-field end-icon delegate (package-private in the library, minified `e`): only the members the app's R8-merged
// classes call, as they call them.
package s3;

import android.widget.EditText;

/**
 * Material's clear-text end-icon delegate (ClearTextEndIconDelegate, package-private in
 * material-components), as the merged click listener app.filepicker.ActionClickListener (kind 1)
 * uses it: the field's edit text, and q(), which refreshes the end icon after the text is cleared.
 */
public abstract class e_2 {
    public EditText i;

    public abstract void q();
}
