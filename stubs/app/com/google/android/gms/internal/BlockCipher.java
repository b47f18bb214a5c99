// Stand-in for the Play services cipher's round interface (not served).
package com.google.android.gms.internal;

interface BlockCipher {
    void processBlock(byte[] input, byte[] output);
}
