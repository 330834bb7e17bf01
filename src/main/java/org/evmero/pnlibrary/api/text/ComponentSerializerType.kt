/*
 * Names the text formats that a ComponentSerializer reports through its type property.
 */
package org.evmero.pnlibrary.api.text

enum class ComponentSerializerType {
    ADAPTIVE,
    MINI_MESSAGE,
    LEGACY_AMPERSAND,
    LEGACY_SECTION,
    ADVENTURE_JSON,
    PLAIN_TEXT
}
