// Stand-in for the Delphi DataSnap Java client (com.embarcadero.javaandroid): only the members this app calls.
package com.embarcadero.javaandroid;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/** Binary content sent to or read from a server method: a byte stream over a byte array. */
public class TStream extends ByteArrayInputStream {

    public TStream(byte[] pBytes) {
        super(pBytes);
    }

    /** All the bytes of the stream, whatever has already been read. */
    public byte[] asByteArray() {
        return Arrays.copyOf(buf, count);
    }
}
