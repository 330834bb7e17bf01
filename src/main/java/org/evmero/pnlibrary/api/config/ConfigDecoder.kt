/*
 * Turns configuration values (maps, lists, strings, numbers, booleans) into typed objects and back.
 * A type with ConfigSerializeWith goes to its serializer. A ConfigPolymorphic type reads text
 * through its ConfigTextForm parser, and a map through its ConfigNodeForm rewriter, after which the
 * discriminator picks the implementation from ConfigTypes. Any other class is built through its
 * primary constructor: each key names a parameter by ConfigKey or by name, ignoring case, '_', '-'
 * and spaces; absent parameters keep their defaults, and an unknown key is an error.
 */
package org.evmero.pnlibrary.api.config

import java.lang.reflect.InvocationTargetException
import java.time.Duration
import kotlin.reflect.KClass
import kotlin.reflect.KParameter
import kotlin.reflect.KType
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.jvmErasure
import org.evmero.pnlibrary.api.internal.Suggestions

/**
 * The decoder keeps no state between calls: each step extends the context path with ".key" or
 * "[index]", so a failure deep in a tree names a path such as "actions[2].delay".
 */
class ConfigDecoder {
    /** Reads [value] as [type]; errors name [context]'s path. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> decode(value: Any?, type: Class<T>, context: ConfigSerializationContext): T =
        requireNotNull(value?.let { read(it, type.kotlin, context) }) { "'${context.path}' needs a value" } as T

    private fun read(value: Any?, type: KType, context: ConfigSerializationContext): Any? {
        if (value == null) {
            // Nullability comes from the declared Kotlin type, so null is accepted only for a
            // parameter written with '?'.
            require(type.isMarkedNullable) { "'${context.path}' needs a value" }
            return null
        }
        // Only List gets element handling; any other type is erased to its class, so the type
        // arguments of a Set or Map are not consulted.
        if (type.jvmErasure != List::class) return read(value, type.jvmErasure, context)
        // A single value stands for a list of one.
        val element = requireNotNull(type.arguments.single().type) { "'${context.path}' has no element type" }
        // For List<Int>, a value of 5 becomes [5], and [1, "2"] becomes [1, 2] with the paths
        // "p[0]" and "p[1]"; a String is not Iterable, so it counts as one element.
        return (value as? Iterable<*> ?: listOf(value)).mapIndexed { index, item ->
            read(item, element, context.copy(path = "${context.path}[$index]"))
        }
    }

    private fun read(value: Any, type: KClass<*>, context: ConfigSerializationContext): Any? {
        // A serializer annotation takes precedence over every built-in rule below.
        type.java.getAnnotation(ConfigSerializeWith::class.java)?.let {
            return serializer(it).deserialize(value, context)
        }
        val path = context.path
        // Text is the fallback for numbers, booleans and enums, so " 42 " reads as the Int 42; a
        // Number is converted directly, so 3.9 read as an Int becomes 3.
        val text = value.toString().trim()
        return when {
            // String uses the untrimmed toString, so the number 5 read as a String gives "5".
            type == String::class -> value.toString()
            type == Int::class -> (value as? Number)?.toInt() ?: text.toIntOrNull() ?: invalid(path, "a whole number", value)
            type == Long::class -> (value as? Number)?.toLong() ?: text.toLongOrNull() ?: invalid(path, "a whole number", value)
            type == Double::class -> (value as? Number)?.toDouble() ?: text.toDoubleOrNull() ?: invalid(path, "a number", value)
            type == Float::class -> (value as? Number)?.toFloat() ?: text.toFloatOrNull() ?: invalid(path, "a number", value)
            // Matching is case-insensitive, so "Yes" is true, while "1" fails.
            type == Boolean::class -> value as? Boolean ?: when (text.lowercase()) {
                "true", "yes", "on" -> true
                "false", "no", "off" -> false
                else -> invalid(path, "true or false", value)
            }
            type == Duration::class -> duration(value, path)
            type.java.isEnum -> type.java.enumConstants.firstOrNull {
                // "dark-red" and "Dark_Red" both normalize to "darkred" and so match DARK_RED; if
                // two constants normalize alike, the first declared wins.
                normalize((it as Enum<*>).name) == normalize(text)
            } ?: invalid(path, "one of ${type.java.enumConstants.joinToString()}", value)
            // This test comes before the map test, so an annotated type is never built straight
            // from its own constructor.
            type.java.isAnnotationPresent(ConfigPolymorphic::class.java) -> polymorphic(value, type, context)
            // A plain class needs a map, so a string or a number given for it fails with "an
            // object".
            value is Map<*, *> -> construct(fields(value), type, context, emptySet())
            else -> invalid(path, "an object", value)
        }
    }

    private fun polymorphic(value: Any, type: KClass<*>, context: ConfigSerializationContext): Any? {
        if (value is String) {
            // Text is read only by a ConfigTextForm parser; without one, a string is rejected.
            val parser = type.findAnnotation<ConfigTextForm>() ?: invalid(context.path, "an object", value)
            // An object declaration is reused; any other parser class is instantiated through its
            // no-argument constructor on every call.
            return (parser.value.objectInstance ?: parser.value.java.getDeclaredConstructor().newInstance()).parse(value, context)
        }
        if (value !is Map<*, *>) invalid(context.path, "an object", value)
        val rewriter = type.findAnnotation<ConfigNodeForm>()?.value?.let { it.objectInstance ?: it.java.getDeclaredConstructor().newInstance() }
        // The rewritten map, not the original, supplies both the discriminator and the fields.
        val node = fields(value).let { rewriter?.rewrite(it, context.path) ?: it }
        val discriminator = type.findAnnotation<ConfigPolymorphic>()!!.discriminator
        // The discriminator key is found ignoring case, so "Type" works; the key is kept as
        // written so that construct can skip it.
        val key = node.keys.firstOrNull { it.equals(discriminator, ignoreCase = true) }
            ?: throw IllegalArgumentException("'${context.path}' needs a '$discriminator'")
        // " Play_Sound " becomes "play-sound", which is compared exactly, so a registered name or
        // alias matches only in that lowercase, hyphenated form.
        val name = node[key].toString().trim().lowercase().replace('_', '-')
        val types = type.findAnnotation<ConfigTypes>()?.value.orEmpty()
        // The first entry whose name or alias matches wins.
        val chosen = types.firstOrNull { name == it.name || name in it.aliases }
            ?: throw IllegalArgumentException(
                "Unknown $discriminator '$name' at '${context.path}'.${Suggestions.hint(name, types.map { it.name })} " +
                    "Types: ${types.joinToString { it.name }}.",
            )
        // The discriminator key is skipped so that it is not reported as unknown.
        return construct(node, chosen.type, context, setOf(key))
    }

    private fun construct(node: Map<String, Any?>, type: KClass<*>, context: ConfigSerializationContext, skip: Set<String>): Any {
        // An object type is returned as it is, and the node's keys are not checked.
        type.objectInstance?.let { return it }
        val constructor = requireNotNull(type.primaryConstructor) { "${type.simpleName} cannot be read from configuration" }
        // Parameters are looked up by their normalized config key; if two normalize alike,
        // associateBy keeps the later one.
        val parameters = constructor.parameters.associateBy { normalize(configKey(type, it)) }
        val arguments = HashMap<KParameter, Any?>()
        for ((key, value) in node) {
            if (key in skip) continue
            val parameter = parameters[normalize(key)] ?: throw IllegalArgumentException(
                "Unknown key '$key' at '${context.path}'.${Suggestions.hint(key, parameters.values.map { configKey(type, it) })} " +
                    "Valid keys: ${parameters.values.joinToString { configKey(type, it) }}.",
            )
            // If two keys normalize alike, such as "max-size" and "maxSize", the later one in map
            // order overwrites the earlier value.
            arguments[parameter] = read(value, parameter.type, context.copy(path = "${context.path}.$key"))
        }
        // Optional parameters are left out so that callBy uses their defaults; a required nullable
        // parameter gets null, and any other missing parameter is an error.
        for (parameter in constructor.parameters) {
            if (parameter in arguments || parameter.isOptional) continue
            require(parameter.type.isMarkedNullable) { "Missing '${configKey(type, parameter)}' at '${context.path}'" }
            arguments[parameter] = null
        }
        return try {
            // An InvocationTargetException from the constructor, such as a failed require in its
            // init, is rethrown as IllegalArgumentException with the path added.
            constructor.callBy(arguments)!!
        } catch (error: InvocationTargetException) {
            throw IllegalArgumentException("'${context.path}': ${error.cause?.message}", error.cause)
        }
    }

    companion object {
        /**
         * The pattern matches a whole string: a number with an optional fraction, optional spaces,
         * then an optional unit.
         */
        private val DURATION = Regex("(\\d+(?:\\.\\d+)?)\\s*(ms|s|m|h|d|t)?", RegexOption.IGNORE_CASE)

        /** Writes [value] of [type] (for a list, its element type) in the form [ConfigDecoder.decode] reads back. */
        @JvmStatic
        fun encode(value: Any?, type: Class<*>, context: ConfigSerializationContext): Any? {
            // Null encodes as null, and the object branch below skips null properties, so they are
            // left out of the map.
            if (value == null) return null
            (type.getAnnotation(ConfigSerializeWith::class.java) ?: value.javaClass.getAnnotation(ConfigSerializeWith::class.java))
                ?.let {
                    // The declared type's serializer is checked before the runtime class's.
                    @Suppress("UNCHECKED_CAST")
                    return (serializer(it) as ConfigSerializer<Any>).serialize(value, context)
                }
            // Enums are written by name and Durations in ISO form, which the decoder reads back
            // through its enum match and its "P" branch.
            return when (value) {
                is String, is Number, is Boolean -> value
                is Enum<*> -> value.name
                is Duration -> value.toString()
                is Iterable<*> -> value.mapIndexed { index, item ->
                    encode(item, type, context.copy(path = "${context.path}[$index]"))
                }
                else -> {
                    val kind = value::class
                    val fields = linkedMapOf<String, Any?>()
                    // A polymorphic type is found only through the declared type; the
                    // discriminator is written first, since the linked map keeps order, and always
                    // by its main name, never an alias.
                    type.getAnnotation(ConfigPolymorphic::class.java)?.let { polymorphic ->
                        val entry = type.getAnnotation(ConfigTypes::class.java)?.value?.firstOrNull { it.type == kind }
                            ?: throw UnsupportedOperationException("${kind.simpleName} is not a registered ${type.simpleName}")
                        fields[polymorphic.discriminator] = entry.name
                    }
                    val properties = kind.memberProperties.associateBy { it.name }
                    for (parameter in kind.primaryConstructor?.parameters.orEmpty()) {
                        // A parameter with no property of the same name, or whose value is null,
                        // is skipped.
                        val field = properties[parameter.name]?.getter?.call(value) ?: continue
                        // Keys come from the same lookup the decoder uses, so a ConfigKey name
                        // reads back.
                        val key = configKey(kind, parameter)
                        // For an Iterable field the element type is declared instead, so
                        // List<Action> encodes its items using Action's annotations; a star
                        // projection falls back to the parameter type.
                        val declared = parameter.type.arguments.firstOrNull()?.type?.takeIf { field is Iterable<*> } ?: parameter.type
                        fields[key] = encode(field, declared.jvmErasure.java, context.copy(path = "${context.path}.$key"))
                    }
                    fields
                }
            }
        }

        private fun serializer(annotation: ConfigSerializeWith): ConfigSerializer<*> =
            annotation.value.objectInstance ?: annotation.value.java.getDeclaredConstructor().newInstance()

        /**
         * The lookup order is: the parameter's annotation, then the annotation on the backing
         * field of the property with that name, then the parameter's own name.
         */
        private fun configKey(type: KClass<*>, parameter: KParameter): String =
            parameter.findAnnotation<ConfigKey>()?.value
                ?: type.memberProperties.firstOrNull { it.name == parameter.name }?.javaField?.getAnnotation(ConfigKey::class.java)?.value
                ?: parameter.name!!

        /**
         * "Max_Size" and "max size" both become "maxsize".
         */
        private fun normalize(key: String): String = key.lowercase().filterNot { it == '_' || it == '-' || it == ' ' }

        /**
         * Keys are turned into strings, so a numeric key from a parsed file becomes text; keys
         * that end up alike keep the last value.
         */
        private fun fields(map: Map<*, *>): Map<String, Any?> = map.entries.associate { "${it.key}" to it.value }

        private fun invalid(path: String, expected: String, value: Any?): Nothing =
            throw IllegalArgumentException("'$path' must be $expected but was '$value'")

        /**
         * ISO-8601 ("PT1.5S"), or a number with a unit: ms, s, m, h, d, or t for 50 ms game ticks;
         * a bare number counts seconds.
         */
        private fun duration(value: Any, path: String): Duration {
            val text = value.toString().trim()
            // Text starting with "P" goes only to the ISO parser; any parse failure becomes the
            // same invalid-value error.
            if (text.startsWith("P", ignoreCase = true)) {
                return runCatching { Duration.parse(text) }.getOrElse { invalid(path, "a duration", value) }
            }
            val match = DURATION.matchEntire(text) ?: invalid(path, "a duration such as 2s or 500ms", value)
            // BigDecimal keeps fractions exact: "1.5s" gives 1.5 × 1000 = 1500 ms, "3t" gives 150
            // ms, and a bare "2" gives 2000 ms.
            val amount = match.groupValues[1].toBigDecimal()
            // The unit is lowercased first, so "MS" counts as milliseconds; an empty unit falls to
            // the seconds branch.
            val millis = when (match.groupValues[2].lowercase()) {
                "ms" -> 1L
                "m" -> 60_000L
                "h" -> 3_600_000L
                "d" -> 86_400_000L
                "t" -> 50L
                else -> 1_000L
            }
            // toLong drops any fraction of a millisecond, so "0.5ms" gives zero.
            return Duration.ofMillis(amount.multiply(millis.toBigDecimal()).toLong())
        }
    }
}
