/*
 * A version range with a required minimum and optional inclusive and exclusive upper bounds.
 */
package org.evmero.pnlibrary.api.dependencies

import org.evmero.pnlibrary.api.version.SemanticVersion

/** Accepted versions: at least [minimum], at most [maximumInclusive], below [maximumExclusive]. */
data class VersionConstraint(
    val minimum: SemanticVersion,
    val maximumInclusive: SemanticVersion? = null,
    val maximumExclusive: SemanticVersion? = null,
)
