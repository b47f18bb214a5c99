// Stand-in for Google Mobile Ads' Correlator: an opaque token with no behaviour.
package com.google.android.gms.ads;

public final class Correlator {
    public Correlator() {}
}
