/*
 * Declares comparison operators by name only; nothing in this file evaluates them.
 */
package org.evmero.pnlibrary.api.checks.builtin

/** Comparison operators. */
enum class Comparison {
    EQUALS,
    NOT_EQUALS,
    CONTAINS,
    GREATER_THAN,
    GREATER_OR_EQUAL,
    LESS_THAN,
    LESS_OR_EQUAL,
    NUMBER_EQUALS,
    NUMBER_NOT_EQUALS,
    PRESENT,
    ABSENT
}
