/*
 * Implements AdEventListener with an empty body, adding no members or overrides.
 */
package com.dalrito.sdk;

public class AdEventStub implements AdEventListener {
}
