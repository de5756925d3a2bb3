// Stand-in for a minified leanback listener (`o`) told a selected position; no served class under that name: only the members the app's R8-merged
// classes call, as they call them.
package androidx.leanback.widget;

/** Told the position of the entry selected in a list (the sports screen's day menu). */
public interface o_2 {
    void a(int position);
}
