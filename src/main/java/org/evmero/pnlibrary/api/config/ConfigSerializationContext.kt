/*
 * Where in a configuration a value is read or written. decode needs the decoder, which is set only
 * while a configuration loads; encode works at any time.
 */
package org.evmero.pnlibrary.api.config

data class ConfigSerializationContext @JvmOverloads constructor(
    val path: String = "",
    val decoder: ConfigDecoder? = null,
) {
    /** Reads [value] as [type] at [path]. */
    fun <T : Any> decode(value: Any?, type: Class<T>, path: String): T =
        checkNotNull(decoder) { "Values can only be read while a configuration loads" }.decode(value, type, copy(path = path))

    /** Writes [value] as [type] at [path]. */
    fun encode(value: Any?, type: Class<*>, path: String): Any? = ConfigDecoder.encode(value, type, copy(path = path))
}
