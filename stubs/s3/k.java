// Stand-in for Material Components' password-toggle end-icon delegate (package-private in the library, minified `k`): only the members the app's R8-merged
// classes call, as they call them.
package s3;

/**
 * Material's password-toggle end-icon delegate (PasswordToggleEndIconDelegate, package-private in
 * material-components), as the merged click listener app.filepicker.ActionClickListener (kind 2)
 * uses it: u() toggles the password's visibility.
 */
public abstract class k {
    public abstract void u();
}
