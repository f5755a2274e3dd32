/*
 * Event bus message with no fields; its class alone carries the meaning.
 */
package com.mobile.commonlibrary.common.eventbus;

public class RefreshDeviceListMessage {
}
