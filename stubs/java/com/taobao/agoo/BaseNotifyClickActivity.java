// Stand-in for the Aliyun (agoo/ACCS) offline-push SDK, not served: the activity that a vendor
// notification opens. The SDK hands the tapped notification's intent to onMessage; here the
// intent that started the activity (and any later one) is handed over as it is.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    public abstract void onMessage(Intent intent);
}
