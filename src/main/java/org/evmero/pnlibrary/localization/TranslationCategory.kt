/*
 * Lists translation key categories and builds key strings from them; namespaced categories add a
 * namespace segment, which defaults to minecraft.
 */
package org.evmero.pnlibrary.localization

enum class TranslationCategory(val id: String, private val namespaced: Boolean = true) {
    BLOCK("block"),
    ITEM("item"),
    ENTITY("entity"),
    ENCHANTMENT("enchantment"),
    EFFECT("effect"),
    BIOME("biome"),
    COLOR("color"),
    GAME_MODE("gameMode", namespaced = false);

    companion object {
        const val VANILLA_NAMESPACE = "minecraft"
    }

    fun prefix(namespace: String = VANILLA_NAMESPACE): String =
        if (namespaced) "$id.$namespace." else "$id."

    /**
     * For example, ITEM.key("stick") gives "item.minecraft.stick", while GAME_MODE.key("survival")
     * gives "gameMode.survival" and ignores any namespace.
     */
    fun key(path: String, namespace: String = VANILLA_NAMESPACE): String =
        if (namespaced) "$id.$namespace.$path" else "$id.$path"
}
