// Stand-in for the unserved library com.github.guepardoapps.kulid (ULID), written from this
// project's callers only. The work is handed to the served io.azam.ulidj:ulidj:2.0.0.
package com.github.guepardoapps.kulid;

/**
 * ULIDs: 26 Crockford base32 characters, a 48-bit millisecond time followed by 80 bits of entropy.
 */
public final class ULID {

    private ULID() {
    }

    /**
     * @param timestamp milliseconds since the epoch, 0 to 2^48 - 1
     * @param entropy   exactly 10 bytes
     * @throws IllegalArgumentException when the time is out of range or the entropy is not 10 bytes
     */
    public static String generate(long timestamp, byte[] entropy) {
        return io.azam.ulidj.ULID.generate(timestamp, entropy);
    }

    /** True for a 26-character ULID whose time fits 48 bits; letters may be either case. */
    public static boolean isValid(String ulid) {
        return ulid != null && io.azam.ulidj.ULID.isValid(ulid);
    }
}
