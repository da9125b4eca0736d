/*
 * Supplies a Gson builder that reads and writes only fields marked with the Expose annotation.
 */
package com.zalrobex.weplansdk

import com.google.gson.GsonBuilder

internal class GsonFactory {

    companion object {
        fun createGsonBuilder(): GsonBuilder {
            return GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
        }
    }
}
