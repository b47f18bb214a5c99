package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Each round mixes the shared state; checked on words that a round writes once from its start values. */
public class CipherTest {

    /**
     * The rounds are driven through processBlock with zeroed 16-byte buffers; the checks read only
     * the shared state.
     */
    private static void run(BlockCipher round) {
        round.processBlock(new byte[16], new byte[16]);
    }

    @Test
    public void cipherRoundMixesTheStateWords() {
        CipherState state = new CipherState();
        state.c = 0x0F;
        state.aQ = 0xF0;
        state.k = 0x3C;
        state.R = 0x100;
        // The expected value holds only while bk, I, bW, aS and bL start at zero. 0x0F | 0xF0
        // gives 0xFF, masking with 0x3C gives 0x3C, and 0x100 ^ 0x3C gives 0x13C.
        run(new CipherRound(state, (byte) 0));
        // bk = ((bk | c) ^ aQ | I) ^ bW = 0xFF; aS = ((aS ^ bk) & k) ^ bL = 0x3C; R ^= aS
        assertEquals(0x13C, state.R);
    }

    @Test
    public void bitslicedRoundMixesTheStateWords() {
        CipherState state = new CipherState();
        state.aD = 1;
        state.aF = 2;
        state.ci = 0xFF;
        state.bK = 0x100;
        state.F = 0x1000;
        state.y = 5;
        state.bP = 3;
        // aD ^ aF is 3, and ~3 & 0xFF is 0xFC. 0x100 ^ 0xFC is 0x1FC, and 0x1000 ^ 0x1FC is
        // 0x11FC. 3 ^ 5 is 6.
        run(new BitslicedRound(state, (byte) 0));
        // aF = bK ^ (ci & ~(aD ^ aF)) = 0x1FC; F ^= aF
        assertEquals(0x11FC, state.F);
        // bP ^= y
        assertEquals(6, state.bP);
    }
}
