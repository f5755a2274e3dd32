package com.dranonix.bclstring;

public final class R {

    private R() {
    }
}
