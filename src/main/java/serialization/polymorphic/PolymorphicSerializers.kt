/*
 * Finds the serializer for a concrete subtype of the base class in the coder's serializers module,
 * by class name when decoding or by value when encoding. When no subtype is found,
 * throwSubtypeNotRegistered is called.
 */
package serialization.polymorphic

import decoding.CompositeDecoder
import encoding.Encoder
import serializers.AbstractPolymorphicSerializer
import serializers.throwSubtypeNotRegistered

fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicSerializer(
    decoder: CompositeDecoder,
    klassName: String?
): KSerializer<T> =
    decoder.serializersModule.getPolymorphic(baseClass, klassName)
        ?: throwSubtypeNotRegistered(baseClass, klassName)

/**
 * Classes without a qualified name, such as local or anonymous ones, are reported by their
 * toString.
 */
fun <T : Any> AbstractPolymorphicSerializer<T>.findPolymorphicSerializer(
    encoder: Encoder,
    value: T
): KSerializer<T> =
    encoder.serializersModule.getPolymorphic(baseClass, value)
        ?: throwSubtypeNotRegistered(
            baseClass,
            value::class.qualifiedName ?: value::class.toString()
        )
