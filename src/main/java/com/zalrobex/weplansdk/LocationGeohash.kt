package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable

private const val GEOHASH_BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"

/**
 * Geohash of this location with [precision] characters: the bits alternate longitude and latitude,
 * each one halving the range left, and every five bits make one base-32 character.
 */
fun LocationReadable.toGeohash(precision: Int): String {
    var latitudeMin = -90.0
    var latitudeMax = 90.0
    var longitudeMin = -180.0
    var longitudeMax = 180.0
    val hash = StringBuilder()
    var isLongitudeBit = true
    var bit = 0
    var index = 0
    while (hash.length < precision) {
        if (isLongitudeBit) {
            val middle = (longitudeMin + longitudeMax) / 2
            if (longitude >= middle) {
                index = index or (1 shl (4 - bit))
                longitudeMin = middle
            } else {
                longitudeMax = middle
            }
        } else {
            val middle = (latitudeMin + latitudeMax) / 2
            if (latitude >= middle) {
                index = index or (1 shl (4 - bit))
                latitudeMin = middle
            } else {
                latitudeMax = middle
            }
        }
        isLongitudeBit = !isLongitudeBit
        if (bit < 4) {
            bit++
        } else {
            hash.append(GEOHASH_BASE32[index])
            bit = 0
            index = 0
        }
    }
    return hash.toString()
}
