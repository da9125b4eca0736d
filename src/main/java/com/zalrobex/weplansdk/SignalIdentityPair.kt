package com.zalrobex.weplansdk

/**
 * Keeps the identity and signal classes together at runtime. The sealed subclasses restrict a pair
 * to either CellIdentity2 with CellSignal2 or CellData with CellSignal.
 */
sealed class SignalIdentityPair<IDENTITY, SIGNAL>(val identityClazz: Class<out IDENTITY>,
                                                  val signalClazz: Class<out SIGNAL>) {
    class CellSignalPair<IDENTITY : CellIdentity2, SIGNAL : CellSignal2>(identity: Class<IDENTITY>,
                                                                       signal: Class<SIGNAL>):
        SignalIdentityPair<IDENTITY, SIGNAL>(identity, signal)
    class SecondarySignalPair<IDENTITY: CellData, SIGNAL: CellSignal>(identity: Class<IDENTITY>,
                                                                          signal: Class<SIGNAL>):
        SignalIdentityPair<IDENTITY, SIGNAL>(identity, signal)
}
