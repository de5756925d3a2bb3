package app.state

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.reflect.KClass

/**
 * Settings kept as JSON, one file per key in [backend]; a key is read and written through its
 * [Preference].
 */
class ShelfStore(
    val backend: ShelfFileStorage,
    val serializer: ShelfSerializer
) {
    /** The storage under the name cacheWrite uses. */
    val directory get() = backend

    operator fun get(key: String) = Preference(this, key)

    fun entry(key: String) = get(key)

    /** A setting's entry under the name the file picker uses. */
    fun preference(key: String) = get(key)

    /** The key of each setting written (cacheWrite), for the screens that follow the changes. */
    val state = MutableLiveData<String>()

    /** Tells [state] that [key] was written; set at once on the main thread, else posted. */
    fun changed(key: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) state.value = key else state.postValue(key)
    }

    /** A string setting's entry. */
    fun stringKey(key: String) = get(key)

    /** The value stored under [key] read as [type], or null when none is stored. */
    fun <T> load(key: String, type: Type): T? = backend.read(key)?.let { serializer.deserialize<T>(it, type) }

    class Preference(val cache: ShelfStore, val key: String) {

        /**
         * Reads the value as the class of [T]; with [inList] the full generic type is kept, so the
         * elements of a List<T> come back as T.
         */
        inline fun <reified T> read(inList: Boolean = false): T? =
            cache.load(key, if (inList) object : TypeToken<T>() {}.type else T::class.java)

        fun <T : Any> read(type: KClass<T>): T? = cache.load(key, type.java)

        inline fun <reified T> get(): T? = read<T>()

        fun <T : Any> get(type: KClass<T>): T? = read(type)

        fun delete() = cache.backend.delete(key)

        fun remove() = delete()
    }
}
