/*
 * Interface for storing a user ID string and reading it back.
 */
package com.zalrobex.weplansdk

interface UserIdentityProvider {
    fun setUserId(userId: String)
    fun getUserId(): String
}
