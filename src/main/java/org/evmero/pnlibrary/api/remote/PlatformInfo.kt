/*
 * Identifies the running platform and compares platform names loosely. key is computed once at
 * construction by keeping only letters and digits and lowercasing them, and isNamed normalizes its
 * argument the same way before comparing.
 */
package org.evmero.pnlibrary.api.remote

import org.evmero.pnlibrary.api.platform.PlatformType

/**
 * Runtime platform identification model.
 *
 * @property type platform family.
 * @property name platform name.
 * @property version platform version string.
 */
data class PlatformInfo(

    /**
     * Platform family.
     */
    val type: PlatformType,

    /**
     * Platform name.
     */
    val name: String,

    /**
     * Platform version.
     */
    val version: String
) {

    /**
     * Normalized key used for platform name comparisons.
     *
     * @return alphanumeric lowercase platform key.
     */
    val key: String = name.filter(Char::isLetterOrDigit).lowercase()

    /**
     * Compares an expected platform name with this platform info.
     *
     * @param value expected platform name.
     * @return true when names match after normalization.
     */
    fun isNamed(value: String): Boolean {
        // Both sides go through the same filter, so "My-Server" and "my server" both become
        // "myserver" and match.
        return key == value.filter(Char::isLetterOrDigit).lowercase()
    }
}
