// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// the SDK's notification landing activity, which the app only recognises by type.
package cn.jpush.android.service;

import android.app.Activity;

public class JNotifyActivity extends Activity {
}
