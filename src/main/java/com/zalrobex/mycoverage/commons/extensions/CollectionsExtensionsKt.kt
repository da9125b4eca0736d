/*
 * Helpers that turn a map into a Pair array for vararg spreading and return the first non-null
 * mapped result.
 */
@file:JvmName("CollectionsExtensionsKt")

package com.zalrobex.mycoverage.commons.extensions

import kotlin.Pair

fun <K, V> Map<K, V>.toVarargArray(): Array<out Pair<K, V>> = map { Pair(it.key, it.value) }.toTypedArray()

/**
 * Every element is mapped before the first one is picked, so the predicate runs on all elements;
 * it throws when every element maps to null or the input is empty.
 */
fun <T, R : Any> Iterable<T>.firstResult(predicate: (T) -> R?): R =
    this.mapNotNull { predicate(it) }.firstOrNull()
        ?: throw NoSuchElementException("No element matching predicate was found.")
