/*
 * Serializable holder of a single public int count, 0 until set.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelNum implements Serializable {

    public int num;

}
