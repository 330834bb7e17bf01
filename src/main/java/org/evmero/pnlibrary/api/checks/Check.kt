/*
 * Declares the single yes-or-no test a condition answers for a context; requirement entries call
 * it during evaluation.
 */
package org.evmero.pnlibrary.api.checks

import org.evmero.pnlibrary.api.checks.internal.CheckSerializer
import org.evmero.pnlibrary.api.config.ConfigSerializeWith

/** A condition that can pass or fail for an audience. */
@ConfigSerializeWith(CheckSerializer::class)
public interface Check {
    public fun matches(context: CheckContext): Boolean
}
