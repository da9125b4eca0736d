/*
 * Pairs a data class token with a serializer value for it.
 */
package com.zalrobex.weplansdk

internal class DataSerializerPair<DATA : Any, SERIALIZER>(val dataClass: Class<DATA>, val kpiSerializer: SERIALIZER)
