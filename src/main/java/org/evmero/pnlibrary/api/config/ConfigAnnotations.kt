/*
 * Annotations that tell ConfigDecoder how a type is read from and written to configuration.
 */
package org.evmero.pnlibrary.api.config

import kotlin.reflect.KClass

/** The type is read and written by the given serializer object. */
@Target(AnnotationTarget.CLASS)
annotation class ConfigSerializeWith(val value: KClass<out ConfigSerializer<*>>)

/** The configuration key of a constructor parameter, where it differs from its name. */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class ConfigKey(val value: String)

/** The type is abstract; the node's [discriminator] key names the implementation from [ConfigTypes]. */
@Target(AnnotationTarget.CLASS)
annotation class ConfigPolymorphic(val discriminator: String = "type")

/** The implementations of a [ConfigPolymorphic] type. */
@Target(AnnotationTarget.CLASS)
annotation class ConfigTypes(vararg val value: ConfigType)

/** One implementation, found by its [name] or any of its [aliases]. */
annotation class ConfigType(val type: KClass<*>, val name: String, val aliases: Array<String> = [])

/** A plain text value of the type is read by the given parser object. */
@Target(AnnotationTarget.CLASS)
annotation class ConfigTextForm(val value: KClass<out ConfigTextParser<*>>)

/** A map node of the type is first rewritten by the given rewriter object. */
@Target(AnnotationTarget.CLASS)
annotation class ConfigNodeForm(val value: KClass<out ConfigNodeRewriter>)
