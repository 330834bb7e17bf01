/*
 * Configures one placeholder while it registers; handed in by the platform runtime's
 * PlaceholderService.
 */
package org.evmero.pnlibrary.api.placeholders

public interface PlaceholderBuilder<T : Any>
