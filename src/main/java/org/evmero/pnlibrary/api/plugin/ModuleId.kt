/*
 * A value type for module IDs, compared and hashed by its normalized string. Instances come only
 * from of, which trims the input, lowercases it with the root locale and validates it.
 */
package org.evmero.pnlibrary.api.plugin

import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.text.Regex

public class ModuleId private constructor(public val value: String) {
  override fun equals(other: Any?): Boolean =
    other is ModuleId && value == other.value

  override fun hashCode(): Int =
    value.hashCode()

  override fun toString(): String =
    value

  public companion object {
    @JvmStatic
    public fun of(value: String): ModuleId {
      val normalized = value.trim().lowercase(Locale.ROOT)
      require(FORMAT.matches(normalized)) {
        "Module ID must match ${FORMAT.pattern}"
      }
      return ModuleId(normalized)
    }

    /**
     * The first character must be a lowercase letter or digit, followed by 0 to 63 letters,
     * digits, underscores, dots or hyphens, for at most 64 characters. For example, " Core.Tools "
     * normalizes to "core.tools" and passes.
     */
    private val FORMAT = Regex("[a-z0-9][a-z0-9_.-]{0,63}")
  }
}
