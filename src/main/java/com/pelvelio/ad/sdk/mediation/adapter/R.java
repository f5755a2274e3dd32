package com.pelvelio.ad.sdk.mediation.adapter;

public final class R {
    private R() {}
}
