/*
 * Reports the running Java feature release as an integer that is never below 8.
 */
package org.evmero.pnlibrary.common.jvm

object JavaRuntime {
    @JvmStatic
    val feature: Int
        get() = parseFeature(System.getProperty("java.specification.version"))

    internal fun parseFeature(value: String?): Int {
        // "1.8" drops its prefix and gives 8, and "21-ea" gives 21. Null, unparsable text or any
        // value below 8 gives 8.
        val feature = value
            ?.removePrefix("1.")
            ?.substringBefore('.')
            ?.substringBefore('-')
            ?.toIntOrNull() ?: return 8
        return feature.takeIf { it >= 8 } ?: 8
    }
}
