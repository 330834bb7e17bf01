/*
 * Declares a service registry keyed by Class, where require turns a missing result from get into
 * an error.
 */
package org.evmero.pnlibrary.api.services

public interface ServiceManager {
    public fun <T> register(type: Class<T>, service: T, priority: Int = 0)
    public fun <T> unregister(type: Class<T>)
    public fun <T> get(type: Class<T>): T?
    public fun <T> require(type: Class<T>): T = get(type)
        ?: error("Service ${type.name} is not available")

    public fun <T> all(type: Class<T>): List<T>
}
