/*
 * Converts single values and lists to and from JSON strings, with Gson type tokens giving the list
 * element type.
 */
package com.zalrobex.weplansdk

import com.google.gson.reflect.TypeToken

interface JsonConverter<T> {
    fun toJson(data: T): String
    fun fromJson(json: String?): T?
    fun toJsonList(list: List<T>, typeToken: TypeToken<List<T>>): String
    fun fromJsonList(json: String?, typeToken: TypeToken<List<T>>): List<T>
}
