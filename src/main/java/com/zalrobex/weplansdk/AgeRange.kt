/*
 * Labels elapsed-time buckets; each numeric key prefix makes a plain text sort follow the declared
 * order.
 */
package com.zalrobex.weplansdk

enum class AgeRange(val key: String) {
    New("0 - New"),
    Day2to7("1 - Day 2-7"),
    Week1to4("2 - Week 1-4"),
    Month1to3("3 - Month 1-3"),
    Month4to6("4 - Month 4-6"),
    Month7to9("5 - Month 7-9"),
    Month10to12("6 - Month 10-12"),
    Year1("7 - Year 1+"),

    Future("Future");
}
