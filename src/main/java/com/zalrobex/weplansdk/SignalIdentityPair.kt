package com.zalrobex.weplansdk

/**
 * Keeps the identity and signal classes together at runtime. The sealed subclasses restrict a pair
 * to either CellIdentity2 with CellSignal or CellData with CellDataSignal.
 */
sealed class SignalIdentityPair<IDENTITY, SIGNAL>(val identityClazz: Class<out IDENTITY>,
                                                  val signalClazz: Class<out SIGNAL>) {
    class CellSignalPair<IDENTITY : CellIdentity2, SIGNAL : CellSignal>(identity: Class<IDENTITY>,
                                                                       signal: Class<SIGNAL>):
        SignalIdentityPair<IDENTITY, SIGNAL>(identity, signal)
    class SecondarySignalPair<IDENTITY: CellData, SIGNAL: CellDataSignal>(identity: Class<IDENTITY>,
                                                                          signal: Class<SIGNAL>):
        SignalIdentityPair<IDENTITY, SIGNAL>(identity, signal)
}
