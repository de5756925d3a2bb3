/*
 * Final subclass of b_2 that adds no members and overrides nothing.
 */
package fab;

import com.google.android.material.floatingactionbutton.b_2;

public final class FabSubclass extends b_2 {

}
