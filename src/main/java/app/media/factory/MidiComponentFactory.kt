/*
 * Implements several single-method callback interfaces in one class, and each method casts its
 * untyped argument to the type it expects. The class loads the MIDI extractor constructor by
 * reflection and passes values through casts. It also restores a result intent's URI, scores codec
 * names, and rebuilds a rating from a bundle using the rating's stored type code. Other methods
 * forward a callback or report a fixed failure. Each constructor fixes kind, either to the given
 * value or to a constant.
 */
package app.media.factory

import C0.A_2
import C0.r_2
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import q0.D_2
import java.lang.reflect.Constructor

class MidiComponentFactory : A_2.f_2,
    F1.g_2.e_2,
    K0.j_2.a_2.a_3,
    y.b_2.c_2,
    v3.d_2,
    q0.e_2.a_2,
    f.b_2,
    t0.n_2.a_2 {
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(value: Int, timeMs: Long, builder: z0.b_2.a_2?) {
        kind = 16
    }

    constructor(builder: z0.b_2.a_2?, backoffMs: Long) {
        kind = 15
    }

    constructor(builder: z0.b_2.a_2?, key: E0.q_2?, loadData: E0.t_2?) {
        kind = 14
    }

    constructor(builder: z0.b_2.a_2?, key: Any?, kind: Int) {
        this.kind = kind
    }

    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun a(): Constructor<*> {
        // Throws ClassNotFoundException when the MIDI decoder class is not on the classpath, and
        // asSubclass throws if the class is not a K0.n_2.
        val midiExtractorClass = Class.forName("androidx.media3.decoder.midi.MidiExtractor")
        return midiExtractorClass.asSubclass(K0.n_2::class.java).getConstructor()
    }

    override fun apply(n: Any?): Any? = n as b1.j_2?

    override fun b(any: Any?) {
        // None of these listener events needs handling; only a listener is required.
        any as z0.b_2
    }

    override fun c(any: Any?) {
        val result = any as f.a_2

        if (result.i != Activity.RESULT_OK) {
            return
        }

        // Restores the URI from the extra when the returned intent carries no data.
        result.o?.apply {
            if (this.data == null) {
                data = Uri.parse(this.getStringExtra("extra_uri"))
            }
        }
    }

    override fun d(n: Any?): Int {
        // Codec names starting with OMX.google score 1 and all others score 0, while a null
        // argument makes the cast throw.
        return if ((n as r_2).a.startsWith("OMX.google")) 1 else 0
    }

    override fun e(bundle: Bundle): q0.e_2 {
        // A missing type key yields -1, which reaches the else branch and throws.
        val ratingType = bundle.getInt(q0.A_2.i, -1)

        return when (ratingType) {
            0 -> q0.n_2.t.e(bundle) as q0.A_2
            1 -> q0.w.r.e(bundle) as q0.A_2
            2 -> q0.B_2.t.e(bundle) as q0.A_2
            3 -> D_2.t.e(bundle) as q0.A_2
            else -> throw IllegalArgumentException("Unknown RatingType: " + ratingType)
        }
    }

    override fun f(callback: F1.g_2.d_2, machine: F1.g_2) {
        callback.e(machine)
    }

    /**
     * Reports the failure to the listener first, then returns a fixed marker string instead of a
     * result.
     */
    override fun g(listener: y.b_2.a_2): Any {
        listener.b(
            IllegalStateException(
                "Expedited WorkRequests require a ListenableWorker to provide an implementation for" +
                        "`getForegroundInfoAsync()`"
            )
        )
        return "default failing getForegroundInfoAsync"
    }
}
