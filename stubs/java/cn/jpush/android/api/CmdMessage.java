// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// a command result (cmd code and extras) as the receivers read it.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public Bundle extra;
}
