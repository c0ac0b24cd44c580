package com.baeolian.saldoconsorcioandalucia;

import android.nfc.tech.MifareClassic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for a MIFARE Classic 1K card in the phone's field, for tests: a Robolectric shadow that
 * holds one card's key A and its 64 blocks. A sector opens only with that key.
 */
@Implements(MifareClassic.class)
public class ShadowMifareClassic extends ShadowBasicTagTechnology {
    public static byte[] keyA = MifareClassic.KEY_DEFAULT;
    public static final byte[][] blocks = new byte[64][16];
    private int openSector = -1;

    @Implementation
    protected boolean authenticateSectorWithKeyA(int sectorIndex, byte[] key) {
        // Android's MifareClassic throws on a negative sector and on an unconnected tag; here a
        // negative sector just gives false, and connect() is never required.
        openSector = Arrays.equals(key, keyA) ? sectorIndex : -1;
        return openSector >= 0;
    }

    @Implementation
    protected byte[] readBlock(int blockIndex) throws IOException {
        if (blockIndex / 4 != openSector) {
            throw new IOException("Sector " + blockIndex / 4 + " is not authenticated");
        }
        return blocks[blockIndex].clone();
    }
}
