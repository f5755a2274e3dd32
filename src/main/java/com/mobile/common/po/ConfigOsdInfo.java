/*
 * Serializable holder of one public caption byte array, null until assigned.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigOsdInfo implements Serializable {

    public byte[] caption_byte;

}
