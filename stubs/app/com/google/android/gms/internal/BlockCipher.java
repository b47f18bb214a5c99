package com.google.android.gms.internal;

// Stand-in for the Play services cipher's round interface (not served).
interface BlockCipher {
    void processBlock(byte[] input, byte[] output);
}
