/*
 * Implements three callback interfaces in one class, with the int id choosing the behavior. b()
 * and e() switch on id, and the constructors either take id directly or fix it at 10 or 11. e()
 * rebuilds objects from a Bundle, and a() tests a four-code signature. The static helpers are
 * small StringBuilder and map shortcuts that keep no state.
 */
package app.http2;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import q0.C_2;

import w3.J_2;

public final class StringFormatter implements V0.g_2.a_2, q0.e_2.a_2, t0.n_2.a_2 {
    public final int id;

    public StringFormatter(int id) {
        this.id = id;
    }

    /**
     * Returns the builder's whole text, not only the part appended here; for example, a builder
     * holding "id=" with 7 and ';' gives "id=7;".
     */
    public static String appendAndBuild(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder concat(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }

    /**
     * The returned set is new and empty and is not tied to the map; only its initial capacity
     * comes from the caller.
     */
    public static HashSet putAndCreateSet(HashMap map, String key, z1.d_2.a_2 value, int capacity) {
        map.put(key, value);
        return new HashSet<>(capacity);
    }

    @Override
    public final boolean a(int trackType, int c1, int c2, int c3, int c4) {
        // True for the codes 67,79,77,77 or 77,76,76,84. When trackType is 2 the fourth code is
        // not checked, so a(2, 67, 79, 77, 0) is true while a(1, 67, 79, 77, 0) is false.
        return c1 == 67 && c2 == 79 && c3 == 77 && (c4 == 77 || trackType == 2) || c1 == 77 && c2 == 76 && c3 == 76 && (c4 == 84 || trackType == 2);
    }

    @Override
    public final void b(Object object) {
        // The cast throws for an argument that is not a z0.b_2, and getClass throws on null; no
        // case does anything further.
        int n = this.id;
        ((z0.b_2) object).getClass();
        switch (n) {
            case 12: {
                break;
            }
            case 11: {
                break;
            }
            case 10: {
                break;
            }
        }
    }

    @Override
    public final q0.e_2 e(Bundle bundle) {
        switch (this.id) {
            case 6: {
                // Id 6 reads three ints that default to -1 when absent, plus a byte array that is
                // null when absent.
                return new q0.g_2(bundle.getInt(q0.g_2.t, -1), bundle.getInt(q0.g_2.u, -1), bundle.getInt(q0.g_2.v, -1), bundle.getByteArray(q0.g_2.w));
            }
        }
        Bundle configBundle = bundle.getBundle(q0.p_2.f_2.x);
        // Config and extra are optional nested bundles; a missing one yields null rather than an
        // error.
        q0.p_2.d_2 config = configBundle == null ? null : (q0.p_2.d_2) q0.p_2.d_2.D.e(configBundle);
        Bundle extraBundle = bundle.getBundle(q0.p_2.f_2.y);
        q0.p_2.a_2 extra = extraBundle != null ? (q0.p_2.a_2) q0.p_2.a_2.p.e(extraBundle) : null;
        List keyBundles = bundle.getParcelableArrayList(q0.p_2.f_2.z);
        w3.s_2 keys;
        // A missing key list becomes J_2.r, the same value used below when the entry list is
        // missing.
        if (keyBundles == null) {
            w3.s_2.b_2 itr = w3.s_2.o;
            keys = J_2.r;
        } else {
            w3.s_2.b_2 itr = w3.s_2.o;
            w3.s_2.a_2 builder = new w3.s_2.a_2<>();
            for (int i = 0; i < keyBundles.size(); i++) {
                BaseBundle keyBundle = (Bundle) keyBundles.get(i);
                keyBundle.getClass();
                // Each key bundle yields one C_2 from three ints, each defaulting to 0; a null
                // element throws at getClass.
                builder.c(new C_2(keyBundle.getInt(C_2.q, 0), keyBundle.getInt(C_2.r, 0), keyBundle.getInt(C_2.s, 0)));
            }
            keys = builder.g();
        }
        ArrayList entryBundles = bundle.getParcelableArrayList(q0.p_2.f_2.B);
        w3.s_2 entries;
        if (entryBundles == null) {
            w3.s_2.b_2 itr = w3.s_2.o;
            entries = J_2.r;
        } else {
            entries = t0.b_2.a(q0.p_2.i_2.B, entryBundles);
        }
        // The Uri is required: requireNonNull throws NullPointerException when the bundle has none
        // under that key.
        return new q0.p_2.f_2(Objects.requireNonNull((Uri) bundle.getParcelable(q0.p_2.f_2.v)), bundle.getString(q0.p_2.f_2.w), config, extra, keys, bundle.getString(q0.p_2.f_2.A), entries, null);
    }

    public StringFormatter(z0.b_2.a_2 owner, int id) {
        this.id = id;
    }

    public StringFormatter(z0.b_2.a_2 owner, q0.m_2 value, y0.g_2 extra) {
        // Fixes id at 11, which selects the case-11 branch of b().
        this.id = 11;
    }

    public StringFormatter(z0.b_2.a_2 owner, q0.x value) {
        // Fixes id at 10, which selects the case-10 branch of b().
        this.id = 10;
    }
}
