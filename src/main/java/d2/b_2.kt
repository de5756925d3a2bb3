package d2

/**
 * A minified class the R8 hub StateDispatchFunction (kind 3) sets a flag on. Which library class
 * it stands for is not plain from that one use (d2 reads as Coil's DiskCache.Builder elsewhere,
 * which has no such flag), so it is kept as the flag holder the hub needs; no caller builds
 * kind 3 yet.
 */
open class b_2 {
    @JvmField var x: Boolean = false
}
