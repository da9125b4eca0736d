/*
 * Declares a class with no members, state, constructor parameters or behaviour.
 */
package com.zalrobex.weplansdk

class EmptyHolder
