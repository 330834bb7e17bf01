/*
 * Rewrites one map-form action config into the uniform syntax, finding the type key
 * case-insensitively and normalizing its value by trimming, lowercasing and turning underscores
 * into hyphens before dispatching. Each helper either returns the node untouched or builds a new
 * map from it: some rename keys, while others restructure the node into an "if", "command" or
 * "require" node. Conflicting or unknown keys are rejected through require, which throws
 * IllegalArgumentException.
 */
package org.evmero.pnlibrary.api.actions.internal

import org.evmero.pnlibrary.api.config.ConfigNodeRewriter
import org.evmero.pnlibrary.api.internal.InternalPnLibraryApi

/** Rewrites node-form action configs from spelling users expect into the uniform syntax. */
@InternalPnLibraryApi
public object ActionNode : ConfigNodeRewriter {
    override fun rewrite(node: Map<String, Any?>, path: String): Map<String, Any?> {
        // With no type key, a node holding a requirements key in any case is wrapped whole as a
        // require node, and any other node is passed through unchanged.
        val typeKey =
            node.keys.firstOrNull { it.equals("type", ignoreCase = true) }
                ?: return if (node.keys.any { it.equals("requirements", ignoreCase = true) }) {
                    requirements(node, null)
                } else {
                    node
                }
        // A type key whose value is null leaves the node as it is.
        val value = node[typeKey] ?: return node
        // For example, a value of " Console " becomes "console", which becomes a command node run
        // as console.
        return when (value.toString().trim().lowercase().replace('_', '-')) {
            "message", "msg" -> lines(renamed(node, "message", "messages"))
            "messages" -> lines(renamed(node, "message", "messages"))
            "title" -> renamed(renamed(node, "fade-in", "fadeIn"), "fade-out", "fadeOut")
            "player", "console", "commandevent" ->
                command(node, typeKey, if (value.toString().contains("console", ignoreCase = true)) "console" else "player")
            "sound" -> sound(renamed(node, "sound", "key"))
            "when", "if" -> condition(node, typeKey)
            "chance" -> chance(node, typeKey)
            "requirements" -> requirements(node, typeKey)
            "group" -> renamed(node, "do", "steps")
            "sequence" -> renamed(node, "do", "steps")
            "delay" -> renamed(node, "do", "then")
            "wait" -> renamed(node, "do", "then")
            "later" -> renamed(node, "do", "then")
            "pause" -> renamed(node, "do", "then")
            "repeat" -> renamed(node, "do", "then")
            else -> node
        }
    }

    /**
     * A single non-list value is wrapped, so messages: "Hi" becomes ["Hi"]; a list, a missing
     * value or a null value is left unchanged.
     */
    private fun lines(node: Map<String, Any?>): Map<String, Any?> =
        node["messages"]?.takeIf { it !is List<*> }?.let { node + ("messages" to listOf(it)) } ?: node

    private fun sound(node: Map<String, Any?>): Map<String, Any?> {
        val key = node["key"]?.toString() ?: return node
        // Keys that already hold ':' or '.' are only lowercased; otherwise "ENTITY_PLAYER_LEVELUP"
        // becomes "entity.player.levelup".
        val fixed =
            when {
                ':' in key || '.' in key -> key.lowercase()
                else -> key.lowercase().replace('_', '.')
            }
        return node + ("key" to fixed)
    }

    /**
     * Matches keys exactly, not ignoring case, and mapKeys keeps the other keys and their values.
     */
    private fun renamed(node: Map<String, Any?>, from: String, to: String): Map<String, Any?> {
        if (!node.containsKey(from)) return node
        require(!node.containsKey(to)) { "Use either '$from' or '$to', not both" }
        return node.mapKeys { (key, _) -> if (key == from) to else key }
    }

    /**
     * The type key becomes type "if", and do becomes then; a list under check, or a list under all
     * or any, becomes a nested check such as {type: all, checks: [...]}.
     */
    private fun condition(node: Map<String, Any?>, typeKey: String): Map<String, Any?> {
        require(listOf("check", "all", "any").count { it in node } <= 1) { "Use one of 'check', 'all' or 'any'" }
        require(!node.containsKey("do") || !node.containsKey("then")) { "Use either 'do' or 'then', not both" }
        return buildMap {
            node.forEach { (key, value) ->
                when (key) {
                    typeKey -> put("type", "if")
                    "do" -> put("then", value)
                    "check" -> put("check", value.let { if (it is List<*>) mapOf("type" to "all", "checks" to it) else it })
                    "all", "any" -> put("check", mapOf("type" to key, "checks" to value))
                    else -> put(key, value)
                }
            }
        }
    }

    /**
     * For example, {type: chance, chance: 10%, do: X} becomes {type: if, check: {type: chance,
     * probability: 10%}, then: X}; probability is preferred over chance when both are present.
     */
    private fun chance(node: Map<String, Any?>, typeKey: String): Map<String, Any?> {
        requireNotNull(node["probability"] ?: node["chance"]) { "A chance needs a 'probability' such as 10%" }
        val out = linkedMapOf<String, Any?>("type" to "if", "check" to mapOf("type" to "chance", "probability" to (node["probability"] ?: node["chance"])))
        node.forEach { (key, value) ->
            when (key) {
                typeKey, "probability", "chance" -> Unit
                "do", "then" -> out["then"] = value
                "else" -> out["else"] = value
                else -> throw IllegalArgumentException("Unknown key '$key' for a chance. Valid keys: probability, do, else")
            }
        }
        return out
    }

    /**
     * Puts type and as first, then copies every key except the original type key.
     */
    private fun command(node: Map<String, Any?>, typeKey: String, runner: String): Map<String, Any?> =
        linkedMapOf<String, Any?>("type" to "command", "as" to runner).also { result ->
            node.forEach { (key, value) -> if (key != typeKey) result[key] = value }
        }

    /**
     * Nests the whole node, minus the type key, under requirement; when typeKey is null no key is
     * filtered out.
     */
    private fun requirements(node: Map<String, Any?>, typeKey: String?): Map<String, Any?> =
        linkedMapOf("type" to "require", "requirement" to node.filterKeys { it != typeKey })
}
