/*
 * One placeholder lookup, handed to resolvers, updaters and formatters by the platform runtime.
 */
package org.evmero.pnlibrary.api.placeholders

public interface PlaceholderRequest
