/*
 * Progress states reported for a card number as it is typed.
 */
package com.renvoro.utils;

public enum CardNumberStatus { EMPTY, INCOMPLETE, INVALID, VALID }
