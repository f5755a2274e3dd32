/*
 * Public-field record of a command code, its parameter, speed and user data.
 */
package com.mobile.basesdk.bean;

public class Client_PTZ_Command {
    public int cmd;                // 命令
    public int param;
    public int speed;
    public String userData;
}
