/*
 * Declares an empty interface with no methods or constants.
 */
package com.dalrito.sdk;

public interface Marker {
}
