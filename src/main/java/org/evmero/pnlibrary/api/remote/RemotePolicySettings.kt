/*
 * Describes a remotely fetched policy and provides a builder that checks each input as it is set.
 * Each builder setter throws IllegalArgumentException through require as soon as it gets bad
 * input. build only checks that a source was given, then copies the collected values into an
 * unmodifiable snapshot. The primary constructor runs none of these checks.
 */
package org.evmero.pnlibrary.api.remote

import java.net.URI
import java.time.Duration
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import org.evmero.pnlibrary.api.internal.isHttps

data class RemotePolicySettings(
    val source: String,
    val checkEvery: Duration = Duration.ofHours(6),
    val onDeny: DenyAction = DenyAction.DISABLE_PLUGIN,
    val values: Map<String, String> = emptyMap(),
    val onError: PolicyErrorAction = PolicyErrorAction.DENY,
    val supportUrl: String? = null,
    val startupTimeout: Duration = DEFAULT_STARTUP_TIMEOUT,
) {
    class Builder internal constructor() {
        private var source: String? = null
        private var checkEvery: Duration = Duration.ofHours(6)
        private var onDeny = DenyAction.DISABLE_PLUGIN
        private var onError = PolicyErrorAction.DENY
        private var supportUrl: String? = null
        private var startupTimeout: Duration = DEFAULT_STARTUP_TIMEOUT
        private val values = linkedMapOf<String, String>()

        fun source(value: String) = apply {
            val uri = URI.create(value)
            // Accepts a URI that isHttps approves, or an absolute file URI; URI.create itself
            // throws IllegalArgumentException on malformed text.
            require(uri.isHttps || (uri.scheme.equals("file", ignoreCase = true) && uri.isAbsolute)) {
                "Remote policy source must be an absolute HTTPS or file URL"
            }
            require(uri.path.endsWith(".java", ignoreCase = true)) {
                "Remote policy source must be a .java file"
            }
            // Stores the ASCII form, so non-ASCII characters are kept percent-encoded.
            source = uri.toASCIIString()
        }

        fun checkEvery(value: Duration) = apply {
            // Exactly one minute passes, while 59 seconds throws.
            require(value >= MINIMUM_CHECK_EVERY) { "Remote policy interval must be at least one minute" }
            checkEvery = value
        }

        /**
         * Maximum time the policy may take during plugin startup. Must be positive.
         */
        fun startupTimeout(value: Duration) = apply {
            require(!value.isZero && !value.isNegative) { "Remote policy startup timeout must be positive" }
            startupTimeout = value
        }

        fun onDeny(value: DenyAction) = apply { onDeny = value }

        fun onError(value: PolicyErrorAction) = apply { onError = value }

        /**
         * Optional SHA-256 pin for the policy source, stored in lowercase under
         * `pnlibrary.policy.sha256` in the policy values.
         */
        fun sha256(value: String) = apply {
            require(value.matches(Regex("[0-9a-fA-F]{64}"))) {
                "Policy SHA-256 must contain 64 hexadecimal characters"
            }
            // Locale.ROOT keeps the lowercase form independent of the default locale. The pin
            // shares the values map with value(), so a later call with the same key replaces it.
            values["pnlibrary.policy.sha256"] = value.lowercase(Locale.ROOT)
        }

        fun support(url: String) = apply {
            val uri = URI.create(url)
            require(uri.isHttps) { "Support link must be an HTTPS URL" }
            // Keeps the caller's string as given, unlike source, which stores the encoded form.
            supportUrl = url
        }

        fun value(key: String, value: String) = apply {
            // Keys are trimmed, so " a " and "a" are one entry: the last write wins and the first
            // insertion position stays.
            val normalized = key.trim()
            require(normalized.isNotEmpty()) { "Remote policy value key must not be blank" }
            values[normalized] = value
        }

        fun values(values: Map<String, String>) = apply {
            // Entries pass one by one through value(), so a blank key throws after the earlier
            // entries were already added.
            values.forEach(::value)
        }

        fun build(): RemotePolicySettings {
            return RemotePolicySettings(
                source = source ?: throw IllegalArgumentException("Remote policy source is required"),
                checkEvery = checkEvery,
                onDeny = onDeny,
                values = Collections.unmodifiableMap(LinkedHashMap(values)),
                onError = onError,
                supportUrl = supportUrl,
                startupTimeout = startupTimeout,
            )
        }
    }

    companion object {
        private val MINIMUM_CHECK_EVERY: Duration = Duration.ofMinutes(1)
        private val DEFAULT_STARTUP_TIMEOUT: Duration = Duration.ofSeconds(20)

        /**
         * Lets Java callers write RemotePolicySettings.builder() without going through Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
