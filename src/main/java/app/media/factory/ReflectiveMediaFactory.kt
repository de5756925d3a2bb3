/*
 * Bundles callback implementations in the same way as the MIDI factory, but several methods behave
 * differently. The extractor lookup returns the FLAC extractor constructor only when the FLAC
 * library reports itself available. Codec scoring also demotes one raw audio decoder when t0.B_2.a
 * is below 26. Bundle restoring chooses its result type from kind rather than from the bundle.
 * Short log messages are forwarded to j_2.c.
 */
package app.media.factory

import C0.A_2
import C0.r_2
import E0.P_2
import android.os.Bundle
import android.os.Parcelable
import com.bugsnag.android.j_2
import q0.F_2
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class ReflectiveMediaFactory : A_2.f_2,
    q0.e_2.a_2,
    F1.g_2.e_2,
    K0.j_2.a_2.a_3,
    H8.a_2.b_2,
    v3.d_2,
    t0.n_2.a_2 {
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(builder: z0.b_2.a_2?, key: q0.e_2?, kind: Int) {
        this.kind = kind
    }

    constructor(builder: z0.b_2.a_2?, nonNull: Boolean) {
        kind = 16
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    override fun a(): Constructor<*>? {
        // Any isAvailable result other than true makes this return null instead of a constructor.
        return if (Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                .getMethod("isAvailable").invoke(null) == true
        ) Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(K0.n_2::class.java)
            .getConstructor(Int::class.javaPrimitiveType) else null
    }

    override fun apply(n: Any?): Any? = z0.f_2(n as t0.c_2?)

    override fun b(any: Any?) {
        // None of these listener events needs handling; only a listener is required.
        any as z0.b_2
    }

    override fun d(n: Any?): Int {
        val name = (n as r_2).a
        // For example, c2.android.aac.decoder scores 1, and OMX.MTK.AUDIO.DECODER.RAW scores -1
        // only when t0.B_2.a is below 26.
        return if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            1
        } else if (t0.B_2.a < 26 && name == "OMX.MTK.AUDIO.DECODER.RAW") {
            -1
        } else {
            0
        }
    }

    override fun e(bundle: Bundle): q0.e_2 {
        // Kind 2 rebuilds a P_2 from a parcelable list and kind 9 rebuilds a q0.n_2 rating, while
        // every other kind falls through to the q0.w rating below.
        when (kind) {
            2 -> {
                val value = bundle.getParcelableArrayList<Parcelable>(P_2.r)
                return if (value == null) {
                    P_2()
                } else {
                    P_2(t0.b_2.a<F_2>(F_2.u, value).toTypedArray())
                }
            }

            9 -> {
                t0.a_2.b(bundle.getInt(q0.A_2.i, -1) == 0)
                val isRated = bundle.getBoolean(q0.n_2.r, false)
                // The second boolean is read only when the first flag is set; otherwise the
                // no-argument constructor is used.
                return if (isRated) q0.n_2(bundle.getBoolean(q0.n_2.s, false)) else q0.n_2()
            }
        }

        t0.a_2.b(bundle.getInt(q0.A_2.i, -1) == 1)
        val rating = bundle.getFloat(q0.w.q, -1.0f)
        // Because -1.0f is also the missing-value default, a stored rating of exactly -1.0 gives
        // the unrated q0.w().
        return if (rating == -1.0f) q0.w() else q0.w(rating)
    }

    override fun f(callback: F1.g_2.d_2, machine: F1.g_2) {
        callback.b(machine)
    }

    override fun log(msg: String) {
        // Messages of 1000 characters or more are dropped entirely, not truncated.
        val m = msg.takeIf { it.length < 1000 }

        m?.let(j_2::c)
    }

    companion object {
        // Maps multiples of 8 from -16 to 48 onto 1..9; any other value maps to 10.
        @JvmStatic
        fun offsetToIndex(offset: Int): Int = when (offset) {
            -16 -> 1
            -8 -> 2
            0 -> 3
            8 -> 4
            16 -> 5
            24 -> 6
            32 -> 7
            40 -> 8
            48 -> 9
            else -> 10
        }
    }
}
