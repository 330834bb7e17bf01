/*
 * Declares the placeholder contract: callers register typed placeholders by key or by name plus
 * type and attach formatters. They then resolve, update or render expressions asynchronously,
 * optionally scoped to a player ID and extra named values. The service is closeable and hands out
 * per-plugin providers and an adapter registry.
 */
package org.evmero.pnlibrary.api.placeholders

import java.util.UUID
import java.util.concurrent.CompletionStage
import java.util.function.Consumer
import org.evmero.pnlibrary.api.plugin.PluginId

public interface PlaceholderService : AutoCloseable {
  public fun <T : Any> register(
    key: PlaceholderKey<T>,
    configure: Consumer<PlaceholderBuilder<T>>,
  ): PlaceholderRegistration<T>

  /**
   * This convenience overload builds the key with PlaceholderKey.of from the name and type, then
   * delegates to the key-based register.
   */
  public fun <T : Any> register(
    name: String,
    type: Class<T>,
    configure: Consumer<PlaceholderBuilder<T>>,
  ): PlaceholderRegistration<T> =
    register(PlaceholderKey.of(name, type), configure)

  public fun <T : Any> formatter(
    name: String,
    type: Class<T>,
    formatter: PlaceholderFormatter<T>,
  )

  public fun resolve(
    expression: String,
    playerId: UUID? = null,
    values: Map<String, Any?> = emptyMap(),
  ): CompletionStage<Any?>

  public fun update(
    expression: String,
    value: String,
    playerId: UUID? = null,
    values: Map<String, Any?> = emptyMap(),
  ): CompletionStage<Any?>

  public fun render(
    template: String,
    playerId: UUID? = null,
    values: Map<String, Any?> = emptyMap(),
  ): CompletionStage<String>

  public fun contains(expression: String): Boolean

  public fun provider(pluginId: PluginId): PlaceholderProvider

  public fun adapters(): PlaceholderAdapterRegistry
}
