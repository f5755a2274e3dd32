// Stand-in for the JPush (Jiguang) push SDK, which is not served and has no service on this host:
// the service the app declares for the SDK's connection; it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
