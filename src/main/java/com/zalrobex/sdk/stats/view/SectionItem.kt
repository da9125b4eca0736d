/*
 * Models a list section: one header value plus its items.
 */
package com.zalrobex.sdk.stats.view

interface SectionItem<HEADER: Any, ITEM: Any> {

    val sectionHeader: HEADER

    fun hasHeader(): Boolean = sectionHeader != null

    val sectionItems: List<ITEM>

}
