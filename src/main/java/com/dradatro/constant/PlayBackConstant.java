/*
 * Shared playback constants: a decrypt-type code and the default sync playback group.
 */
package com.dradatro.constant;

public interface PlayBackConstant {

    int DECRYPT_TYPE_PLAYBACK = 2;

    int SYNC_PLAYBACK_GROUP_DEFAULT = 0;

}
