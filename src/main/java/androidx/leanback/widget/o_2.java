package androidx.leanback.widget;

/** Told the position of the entry selected in a list (the sports screen's day menu). */
public interface o_2 {
    void a(int position);
}
