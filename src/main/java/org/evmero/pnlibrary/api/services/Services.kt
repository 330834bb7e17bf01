/*
 * Reified extensions pass T::class.java to the matching ServiceManager method, so callers can
 * write get<T>() instead of passing a Class.
 */
package org.evmero.pnlibrary.api.services

public inline fun <reified T> ServiceManager.get(): T? = get(T::class.java)
public inline fun <reified T> ServiceManager.require(): T = require(T::class.java)
public inline fun <reified T> ServiceManager.all(): List<T> = all(T::class.java)

public inline fun <reified T> ServiceManager.register(service: T, priority: Int = 0): Unit =
    register(T::class.java, service, priority)

public inline fun <reified T> ServiceManager.unregister(): Unit = unregister(T::class.java)
