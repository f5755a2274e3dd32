package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * Extra data of a PTZ command, passed to the player as it is. No field of it is read or written by the app.
 */
public class Client_PTZ_UserData implements Serializable {
}
