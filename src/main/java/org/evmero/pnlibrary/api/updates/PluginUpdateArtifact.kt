/*
 * Pairs a release artifact pattern with the Java feature versions it supports and an optional
 * platform. supports passes minimumJava and the nullable maximumJava to javaInRange.
 */
package org.evmero.pnlibrary.api.updates

import org.evmero.pnlibrary.api.platform.PlatformType

/** Release artifact pattern with its supported Java range and platform. */
class PluginUpdateArtifact(
    val pattern: String,
    val minimumJava: Int,
    val maximumJava: Int?,
    val platform: PlatformType? = null
) {
    fun supports(javaFeature: Int) = javaFeature.javaInRange(minimumJava, maximumJava)
}
