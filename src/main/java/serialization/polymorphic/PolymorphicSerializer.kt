/*
 * Serializes values through their base class and describes them with a polymorphic descriptor
 * built on first use.
 */
package serialization.polymorphic

import descriptors.SerialDescriptor
import descriptors.buildPolymorphicDescriptor
import kotlin.reflect.KClass
import serializers.AbstractPolymorphicSerializer

class PolymorphicSerializer<T : Any>(
    override val baseClass: KClass<T>
) : AbstractPolymorphicSerializer<T>() {
    val kind = listOf<Annotation>()

    /**
     * PUBLICATION mode lets racing threads each build the descriptor, but only the first result is
     * kept.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildPolymorphicDescriptor(baseClass, kind)
    }

    override fun toString(): String =
        "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
