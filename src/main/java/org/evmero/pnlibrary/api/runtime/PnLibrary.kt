/*
 * The library runtime that the platform installs into PnLibraryProvider.
 */
package org.evmero.pnlibrary.api.runtime

import org.evmero.pnlibrary.api.events.EventService
import org.evmero.pnlibrary.api.platform.PlatformProvider

public interface PnLibrary {
    public val platforms: PlatformProvider
    public val events: EventService
}
