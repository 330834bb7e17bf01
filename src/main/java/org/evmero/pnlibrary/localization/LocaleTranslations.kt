/*
 * Implementations supply the raw key lookup, the full map and the key index; translateOrKey and
 * the typed translate are built on translate(key), and layouts defaults to the built-in set.
 */
package org.evmero.pnlibrary.localization

import java.util.Optional
import org.evmero.pnlibrary.localization.layout.KeyboardLayouts

/**
 * Type-safe lookup over the translations of one Minecraft locale.
 *
 * Callers can ask for the canonical key, the translation, or the final
 * fallback in one pass instead of duplicating that decision logic.
 */
public interface LocaleTranslations {
  public val locale: String
  public val metadata: TranslationMetadata

  public fun translate(key: String): Optional<String>

  public fun translateOrKey(key: String): String =
    translate(key).orElse(key)

  public fun <T> translate(type: TranslatableType<T>, value: T): Translation {
    val keys = type.keysOf(value)

    // The first key with a translation wins; otherwise fall back to the type's own name.
    for (key in keys) {
      val text = translate(key)
      if (text.isPresent) {
        return Translation(key, text.get(), true)
      }
    }

    // No key matched, so keep the first candidate key (null when keysOf gave none) with the type's
    // fallback name and false.
    return Translation(keys.firstOrNull(), type.fallbackName(value), false)
  }

  public fun translations(): Map<String, String>
  public fun keys(): TranslationIndex<String>

  public val layouts: KeyboardLayouts
    get() = KeyboardLayouts.builtIn
}
