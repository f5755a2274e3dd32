/*
 * A Serializable holder of one int, flip, which is 0 until setFlip changes it.
 */
package com.mobile.opensdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigVideoFlip implements Serializable {

    private int flip;

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

}
