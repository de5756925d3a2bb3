/*
 * Overrides h to read the kind of its FunctionClassDescriptor: ordinal 0 yields a one-item list
 * from e_2.a_2.a with false, ordinal 1 with true, other kinds an empty list.
 */
package app.functiontypes

import A7.g_2
import G7.d_2
import P6.e_2
import R6.v_2
import U6.b_2

class FunctionTypeConstructor(
    storageManager: d_2,
    declarationDescriptor: b_2
) : g_2(storageManager, declarationDescriptor) {
    override fun h(): List<v_2> {
        val descriptor = b as FunctionClassDescriptor
        val kind = descriptor.t
        return when (kind.ordinal) {
            0 -> listOf(e_2.a_2.a(descriptor, false))
            1 -> listOf(e_2.a_2.a(descriptor, true))
            else -> emptyList()
        }
    }
}
