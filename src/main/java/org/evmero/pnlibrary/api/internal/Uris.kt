/*
 * The https test shared by artifacts, downloads and remote policy links.
 */
package org.evmero.pnlibrary.api.internal

import java.net.URI

/** True for an absolute https URI with a host. */
internal val URI.isHttps: Boolean
    get() = scheme.equals("https", ignoreCase = true) && host != null
