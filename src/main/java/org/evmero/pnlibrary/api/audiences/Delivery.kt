/*
 * Models an audience operation's outcome as delivered, unsupported or failed, and folds
 * per-recipient outcomes into one result.
 */
package org.evmero.pnlibrary.api.audiences

/** Observable result of an audience operation. */
sealed interface Delivery {
    val isDelivered: Boolean get() = this == Delivered

    /** Accepted for dispatch. */
    data object Delivered : Delivery

    /** The platform forbids this operation or exposes no compatible send path. */
    data object Unsupported : Delivery

    /** The operation failed with [cause]. */
    data class Failed(val cause: Throwable) : Delivery

    companion object {
        @JvmStatic
        fun of(accepted: Boolean) = if (accepted) Delivered else Unsupported

        @JvmStatic
        fun combine(results: Iterable<Delivery>): Delivery {
            // Copied to a list because the results are traversed up to three times below.
            val all = results.toList()
            if (all.isEmpty()) return Unsupported
            if (all.all(Delivery::isDelivered)) return Delivered
            // Any Failed beats Unsupported, e.g. [Delivered, Unsupported, Failed] yields that
            // Failed; an empty input yields Unsupported.
            return all.firstOrNull { it is Failed } ?: Unsupported
        }
    }
}
