/*
 * A functional interface that maps a request and a raw string value to a nullable T.
 */
package org.evmero.pnlibrary.api.placeholders

public fun interface PlaceholderUpdater<T> {
  public fun update(
    request: PlaceholderRequest,
    value: String,
  ): T?
}
