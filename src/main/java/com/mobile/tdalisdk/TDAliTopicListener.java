/*
 * Public class with no members or behaviour.
 */
package com.mobile.tdalisdk;

public class TDAliTopicListener {
}
