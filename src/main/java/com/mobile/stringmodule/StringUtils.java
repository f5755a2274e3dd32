package com.mobile.stringmodule;

/**
 * Declares no members, so there is nothing here to call.
 */
public class StringUtils {
}
