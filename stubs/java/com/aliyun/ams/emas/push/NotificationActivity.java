// Stand-in for the Aliyun EMAS push SDK (not served): the activity the SDK opens when a push
// notification is tapped. With no SDK no notification arrives, so it only closes itself; the app
// refers to the type to leave it out of its own activity bookkeeping.
package com.aliyun.ams.emas.push;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
