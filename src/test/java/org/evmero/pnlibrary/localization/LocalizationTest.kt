/*
 * Tests for locale parsing, the load request builder, typed translation lookup, the translation
 * index's matching methods, and keyboard-layout conversion, detection and registration. The shared
 * index backs both the text-matching tests and the wrong-layout tests, and the last test shows
 * that an index built on a custom layout registry sees registrations and lease closes as they
 * happen.
 */
package org.evmero.pnlibrary.localization

import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import org.evmero.pnlibrary.common.minecraft.MinecraftVersion
import org.evmero.pnlibrary.localization.layout.KeyboardLayout
import org.evmero.pnlibrary.localization.layout.KeyboardLayouts

class LocalizationTest {
    private val stick = TranslationMatch("item.minecraft.stick", "Палка", "stick")
    private val stone = TranslationMatch("item.minecraft.stone", "Камень", "stone")
    private val bricks = TranslationMatch("block.minecraft.stone_bricks", "Каменные кирпичи", "stone_bricks")
    private val tree = TranslationMatch("block.minecraft.spruce", "Ёлка", "spruce")
    /**
     * Shared by several tests; it holds four entries, two of which share the prefix "кам", so
     * containment and similarity results can differ by count and order.
     */
    private val index = TranslationIndex.of(listOf(stick, stone, bricks, tree))

    @Test
    fun localesParseLooselyAndTheLoadDslBuildsTheRequest() {
        // Surrounding spaces, case and a hyphen separator are all accepted, while a dot separator
        // or null gives null instead of throwing.
        assertEquals(MinecraftLocale.EN_US, MinecraftLocale.parse(" EN-us "))
        assertNull(MinecraftLocale.parse("en.us"))
        assertNull(MinecraftLocale.parse(null))

        var seen: TranslationRequest? = null
        val localization = object : MinecraftLocalization {
            override fun load(request: TranslationRequest): CompletionStage<TranslationBundle> {
                seen = request
                // The future is never completed; the test only checks the request the builder
                // produced.
                return CompletableFuture()
            }
        }
        localization.load { version("1.20"); locale(MinecraftLocale.RU_RU, MinecraftLocale.EN_US, MinecraftLocale.RU_RU) }
        // "1.20" fills in patch 0, and the repeated RU_RU collapses into a set of two lowercase
        // codes.
        assertEquals(TranslationRequest(MinecraftVersion(1, 20, 0), setOf("ru_ru", "en_us")), seen)
        assertEquals("A Minecraft version is required", assertFailsWith<IllegalArgumentException> { localization.load { locale(MinecraftLocale.RU_RU) } }.message)
        // A version without any locale is also rejected, so both parts are required.
        assertFailsWith<IllegalArgumentException> { localization.load { version("1.20.4") } }
    }

    @Test
    fun typedValuesTranslateThroughTheirFirstKnownKey() {
        val russian = object : LocaleTranslations {
            override val locale = "ru_ru"
            override val metadata = TranslationMetadata(locale, MinecraftVersion(1, 20), 1)
            override fun translate(key: String) = Optional.ofNullable(translations()[key])
            override fun translations() = mapOf(stick.key to stick.translation)
            override fun keys() = TranslationIndex.of(emptyList<TranslationMatch<String>>())
        }
        val items = object : TranslatableType<String> {
            override fun keysOf(value: String) = listOf(TranslationCategory.BLOCK.key(value), TranslationCategory.ITEM.key(value))
            override fun fallbackName(value: String) = value.uppercase()
        }
        // keysOf puts the block key first, but only the item key has a translation, so the first
        // key that resolves wins and the result is flagged true.
        assertEquals(Translation("item.minecraft.stick", "Палка", true), russian.translate(items, "stick"))
        // When no key resolves, the result takes the first key with the fallback name and a false
        // flag.
        assertEquals(Translation("block.minecraft.air", "AIR", false), russian.translate(items, "air"))
        // The second part "x" does not appear in the game-mode key.
        assertEquals("gameMode.survival", TranslationCategory.GAME_MODE.key("survival", "x"))
        assertEquals("missing", russian.translateOrKey("missing"))
    }

    @Test
    fun indexFindsByTextContainmentAndSimilarity() {
        // The query is trimmed, case is ignored, and Ё matches Е.
        assertEquals(listOf(tree), index.findExact("  ЕЛКА "))
        assertEquals(listOf(bricks, stone), index.search("кам"))
        assertEquals(listOf(stone), index.search("камень"))
        // suggest ranks the exact "Камень" ahead of the longer bricks entry.
        assertEquals(listOf(stone, bricks), index.suggest("камень"))
        assertEquals(listOf(stone), index.fuzzy("камен"))
        // Lowering the threshold to 0.6 admits the bricks entry that the default threshold left
        // out.
        assertEquals(listOf(stone, bricks), index.fuzzy("камен", 0.6, 5))
        // fuzzy does not retry in other layouts; best does.
        assertEquals(emptyList(), index.fuzzy("rfvtym"))
        assertFailsWith<IllegalArgumentException> { index.fuzzy("x", 1.5, 1) }
        assertFailsWith<IllegalArgumentException> { index.suggest("x", 0) }
    }

    @Test
    fun textTypedInTheWrongLayoutStillFindsItsTranslation() {
        assertEquals(stone, index.best("rfvtym"))
        // An empty layout list turns off the layout retry, so the same text finds nothing.
        assertNull(index.best("rfvtym", 0.7, emptyList()))
        assertEquals(listOf(stick), index.suggest("gfkrf", 1))
        assertNull(index.best(" "))
    }

    @Test
    fun keyboardLayoutsConvertDetectAndRegister() {
        assertEquals("Привет 1", KeyboardLayout.convert("Ghbdtn 1", KeyboardLayout.EN_US, KeyboardLayout.RU))
        assertEquals("Zug", KeyboardLayout.convert("Yug", KeyboardLayout.EN_US, KeyboardLayout.DE))
        assertEquals("I;IK", KeyboardLayout.convert("IŞIK", KeyboardLayout.TR_Q, KeyboardLayout.EN_US))
        // Conversion goes by key position, so a German letter maps to the Turkish letter on the
        // same key.
        assertEquals("İ", KeyboardLayout.convert("Ä", KeyboardLayout.DE, KeyboardLayout.TR_Q))
        assertEquals(listOf(KeyboardLayout.TR_Q), KeyboardLayout.detect("İŞ"))
        // Punctuation does not affect detection, and every layout whose letters cover the text is
        // listed.
        assertEquals(listOf(KeyboardLayout.RU, KeyboardLayout.UK), KeyboardLayout.detect("привет!"))
        assertEquals(emptyList(), KeyboardLayout.detect("123"))
        assertEquals(listOf("ghbdtn"), KeyboardLayout.alternatives("привет", listOf(KeyboardLayout.RU, KeyboardLayout.EN_US)))
        assertEquals("Keyboard layout 'x' needs exactly 35 keys, not 3", assertFailsWith<IllegalArgumentException> { KeyboardLayout.of("x", "abc") }.message)
        // 35 characters alone are not enough; this string is still rejected.
        assertFailsWith<IllegalArgumentException> { KeyboardLayout.of("x", "a".repeat(35)) }
        assertFailsWith<UnsupportedOperationException> { KeyboardLayouts.builtIn.register(KeyboardLayout.RU) }

        // 10 digits plus 25 letters give the required 35 keys.
        val digits = KeyboardLayout.of("digits", "0123456789" + "abcdefghijklmnopqrstuvwxy")
        val layouts = KeyboardLayouts.create()
        val lease = layouts.register(digits)
        val sticks = TranslationIndex.of(listOf(stick), layouts)
        assertEquals(stick, sticks.best("hgk3g"))
        // The replacement has 35 distinct keys and clashes with the registered layout only by
        // name.
        assertFailsWith<IllegalArgumentException> { layouts.register(KeyboardLayout.of("digits", "zyxwvutsrqponmlkjihgfedcba987654321")) }
        lease.close()
        // A second close does not throw.
        lease.close()
        // The index reads the registry live, so removing the layout stops the match.
        assertNull(sticks.best("hgk3g"))
        assertEquals(KeyboardLayout.builtIn, layouts.all())
        layouts.close()
        // After the registry itself is closed, further registration fails with a state error.
        assertFailsWith<IllegalStateException> { layouts.register(digits) }
    }
}
