/*
 * Holds shared empty arrays and two binary searches over the first size elements of an ascending
 * array, each returning a match's index or, when absent, the bitwise inverse of the insertion
 * point.
 */
package app.arrays

object ArrayUtils {
    val EMPTY_INT_ARRAY = intArrayOf()

    val EMPTY_LONG_ARRAY = longArrayOf()

    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any?>(0)

    fun binarySearchInt(size: Int, key: Int, array: IntArray): Int {
        var lo = 0
        var hi: Int = size - 1
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even when lo + hi overflows Int.
            val mid = (lo + hi).ushr(1)
            val midVal: Int = array[mid]
            if (midVal < key) {
                lo = mid + 1
            } else if (midVal > key) {
                hi = mid - 1
            } else {
                return mid // key found
            }
        }
        // For [10, 20, 30] and key 25, lo ends at 2, giving -3; size 0 gives -1.
        return lo.inv()
    }

    fun binarySearchLong(array: LongArray, size: Int, key: Long): Int {
        var lo = 0
        var hi: Int = size - 1
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal: Long = array[mid]
            if (midVal < key) {
                lo = mid + 1
            } else if (midVal > key) {
                hi = mid - 1
            } else {
                return mid // key found
            }
        }
        return lo.inv()
    }
}
