/*
 * Models a keyboard layout as an id plus a fixed-length string of key characters in physical
 * order, and maps text between layouts through those positions. The factory of checks every
 * layout, including the built-in constants that the companion builds when the class loads. The
 * functions convert, detect and alternatives keep no state and read only the key strings and, for
 * case, the language each id names. Of these, alternatives chains the other two: it keeps the
 * layouts whose keys cover the text's letters and converts the text from each of them into every
 * other layout given.
 */
package org.evmero.pnlibrary.localization.layout

import java.util.Locale

/**
 * A keyboard layout.
 *
 * [keys] lists the characters of the layout's [KEY_COUNT] letter and punctuation keys in physical
 * order, so the same index in two layouts stands for the same physical key. Conversion maps a
 * character by its index, and detection checks that every letter of a phrase is one of the keys.
 *
 * Create one with [KeyboardLayout.of]; it requires [KEY_COUNT] unique key characters.
 */
public class KeyboardLayout private constructor(

	/** The layout's identifier. */
	public val id: String,

	private val keys: String,
) {

	/** The language the id starts with, whose case rules the keys follow: in "tr_q", 'I' is the capital of 'ı'. */
	private val locale: Locale = Locale.forLanguageTag(id.substringBefore('_'))

	/**
	 * Two layouts are equal only when both id and keys match, and hashCode mixes the same two
	 * fields, so the two stay consistent for sets and maps.
	 */
	override fun equals(other: Any?): Boolean =
		other is KeyboardLayout && id == other.id && keys == other.keys

	override fun hashCode(): Int = 31 * id.hashCode() + keys.hashCode()

	/** Returns the identifier. */
	public override fun toString(): String = id

	/**
	 * Holds the factory, the text operations and the built-in layouts; detect and alternatives
	 * default to the builtIn list here, not to any registry's current contents.
	 */
	public companion object {

		/**
		 * Builds a layout out of its identifier and its key string.
		 *
		 * Rejects a blank identifier, a key string that is not [KEY_COUNT] characters long and one
		 * that repeats a character.
		 */
		@JvmStatic
		public fun of(id: String, keys: String): KeyboardLayout {
			require(id.isNotBlank()) { "Keyboard layout id must not be blank" }
			require(keys.length == KEY_COUNT) { "Keyboard layout '$id' needs exactly $KEY_COUNT keys, not ${keys.length}" }
			// groupBy gathers the occurrences of each character, and those with more than one
			// entry are the repeats, so a key string holding 'a' twice reports [a] once.
			val repeated = keys.groupBy { it }.filterValues { it.size > 1 }.keys
			require(repeated.isEmpty()) { "Keyboard layout '$id' repeats the key characters $repeated" }
			return KeyboardLayout(id, keys)
		}

		/**
		 * Translates text typed with the keyboard of [from] into the characters the same keys
		 * produce on the keyboard of [to].
		 *
		 * A character that is not a key of [from] stays as it was, and an uppercase key stays
		 * uppercase.
		 */
		@JvmStatic
		public fun convert(text: String, from: KeyboardLayout, to: KeyboardLayout): String =
			text.map { character ->
				val position = from.keys.indexOf(character.lowercase(from.locale).first())
				// The lookup uses the character's lowercase form in the language of from, so 'Y'
				// finds the same index as 'y', and on TR_Q 'I' finds 'ı'; a character absent from
				// the keys of from, such as a space or digit, passes through unchanged.
				if (position < 0) {
					character
				} else {
					// The same index means the same physical key: 'y' sits at index 5 in EN_US and
					// index 5 of DE is 'z', so 'Y' typed on EN_US becomes 'Z'.
					val mapped = to.keys[position]
					// Case is restored after mapping in the language of to, so TR_Q's 'i' becomes
					// 'İ'; a mapped key with no single uppercase character, such as a punctuation
					// key, stays as it is.
					if (character.isUpperCase()) mapped.uppercase(to.locale).singleOrNull() ?: mapped else mapped
				}
			}.joinToString(separator = "")

		/**
		 * The layouts [text] could have been typed on: every candidate whose keys contain each one
		 * of its letters. Text without any letter matches no layout.
		 */
		@JvmStatic
		@JvmOverloads
		public fun detect(text: String, layouts: Collection<KeyboardLayout> = builtIn): List<KeyboardLayout> {
			// The text is lowercased before only its letters are kept, so the dot that 'İ' leaves
			// beside 'i' is dropped, and digits, spaces and punctuation never rule a layout in or out.
			val letters = text.lowercase().filter { it.isLetter() }
			// Without this guard, all() over an empty string would be true and every layout would
			// match.
			if (letters.isEmpty()) return emptyList()
			return layouts.filter { layout -> letters.all { it in layout.keys } }
		}

		/**
		 * The phrases [text] turns into when each layout it could have been typed on is converted
		 * to every other layout of [layouts]. Duplicates and [text] itself are left out.
		 */
		@JvmStatic
		@JvmOverloads
		public fun alternatives(text: String, layouts: Collection<KeyboardLayout> = builtIn): List<String> =
			detect(text, layouts)
				.flatMap { from -> layouts.filter { it != from }.map { to -> convert(text, from, to) } }
				.filter { it != text }
				.distinct()

		/**
		 * Each constant goes through of, so a key string of the wrong length or with a repeated
		 * character makes the companion fail to initialise.
		 */
		@JvmField
		public val EN_US: KeyboardLayout = of("en_us", "qwertyuiop[]\\asdfghjkl;'zxcvbnm,.`-")

		@JvmField
		public val RU: KeyboardLayout = of("ru", "йцукенгшщзхъ\\фывапролджэячсмитьбюё-")

		@JvmField
		public val UK: KeyboardLayout = of("uk", "йцукенгшщзхїґфівапролджєячсмитьбю'-")

		@JvmField
		public val DE: KeyboardLayout = of("de", "qwertzuiopü+#asdfghjklöäyxcvbnm,.^ß")

		@JvmField
		public val BE: KeyboardLayout = of("be", "йцукенгшўзх'\\фывапролджэячсмітьбюё-")

		@JvmField
		public val FR: KeyboardLayout = of("fr", "azertyuiop^\$*qsdfghjklmùwxcvbn,;:²)")

		@JvmField
		public val ES: KeyboardLayout = of("es", "qwertyuiop`+çasdfghjklñ´zxcvbnm,.º'")

		@JvmField
		public val IT: KeyboardLayout = of("it", "qwertyuiopè+ùasdfghjklòàzxcvbnm,.\\'")

		@JvmField
		public val PT_BR: KeyboardLayout = of("pt_br", "qwertyuiop´[]asdfghjklç~zxcvbnm,.'-")

		@JvmField
		public val TR_Q: KeyboardLayout = of("tr_q", "qwertyuıopğü,asdfghjklşizxcvbnmöç\"*")

		@JvmField
		public val CS: KeyboardLayout = of("cs", "qwertzuiopú)¨asdfghjklů§yxcvbnm,.;=")

		@JvmField
		public val GREEK: KeyboardLayout = of("el", ";ςερτυθιοπ[]\\ασδφγηξκλ´'ζχψωβνμ,.`-")

		/**
		 * builtIn comes after all the constants because companion properties initialise in the
		 * order written; listing it earlier would read constants that are not yet set.
		 */
		@JvmField
		public val HE: KeyboardLayout = of("he", "/'\u05e7\u05e8\u05d0\u05d8\u05d5\u05df\u05dd\u05e4][\\\u05e9\u05d3\u05d2\u05db\u05e2\u05d9\u05d7\u05dc\u05da\u05e3,\u05d6\u05e1\u05d1\u05d4\u05e0\u05de\u05e6\u05ea\u05e5;-")

		/** The layouts the library knows out of the box. */
		@JvmField
		public val builtIn: List<KeyboardLayout> = listOf(
			EN_US,
			RU, UK, BE, DE, FR, ES, IT, PT_BR, TR_Q, CS,
			GREEK, HE,
		)
	}
}

/** How many key characters a layout arrangement needs. */
internal const val KEY_COUNT = 35
