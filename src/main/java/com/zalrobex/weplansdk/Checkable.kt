/*
 * Adds nothing of its own to NetworkSnapshot4; it only gives that contract another name.
 */
package com.zalrobex.weplansdk

interface Checkable : NetworkSnapshot4
