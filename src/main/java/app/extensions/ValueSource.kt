package app.extensions

/** Something that hands out a value on request ([resolveValue] reads a property through it). */
interface ValueSource<out T> {
    fun fetch(): T
}
