/*
 * Declares only a private log tag constant and no behavior.
 */
package com.zenbeto.mtpush;

public class UserReceiver {

    private static final String TAG = "UserReceiver";

}
