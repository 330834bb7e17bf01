/*
 * Handed in by the platform runtime's PlaceholderService; no member is called here.
 */
package org.evmero.pnlibrary.api.placeholders

public interface PlaceholderAdapterRegistry
