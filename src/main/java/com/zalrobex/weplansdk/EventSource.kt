/*
 * Marks an event source as a DateRange without adding members of its own.
 */
package com.zalrobex.weplansdk

interface EventSource: DateRange
