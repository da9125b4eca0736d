/*
 * Contract for saving temporal identities and for listing or deleting them, optionally by rlp.
 */
package com.zalrobex.weplansdk

interface TemporalIdRepository<T: TemporalIdentity> {

    fun save(temporalIdInfo: TemporalIdentity)

    fun getAll(): List<T>

    fun getAllByRlp(rlpId: Int): List<T>

    fun deleteData(elements: List<T>)

}
