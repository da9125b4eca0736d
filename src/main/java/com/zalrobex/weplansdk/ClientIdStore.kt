/*
 * Declares a singleton that implements SnapshotHandler and adds no members of its own.
 */
package com.zalrobex.weplansdk

object ClientIdStore : SnapshotHandler
