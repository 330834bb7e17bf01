/*
 * Names the kinds of value that TypeCheck can test input text against.
 */
package org.evmero.pnlibrary.api.checks.builtin

enum class ValueType {
    INT,
    DOUBLE,
    UUID
}
