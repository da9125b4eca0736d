/*
 * A single shared ApiClientFactory instance that declares no members of its own.
 */
package com.zalrobex.weplansdk

object ContextZpFactory : ApiClientFactory
