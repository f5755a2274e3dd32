/*
 * Base Cordova plugin that hands each call to the subclass's executeEx on another thread. execute
 * picks the UI thread when the subclass or the shared ThreadPoolUtil flag asks for it, else one
 * serial background thread when serial mode is set here or globally, else the shared pool. It
 * returns true at once, so results reach JavaScript only through the callback context.
 */
package com.dranonix.cordovapluginex;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ViewUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPluginEx extends CordovaPlugin {
    //是否串行执行耗时处理
    private boolean isSingleTask = false;
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) {
        LogUtils.i("CordovaPluginEx: current-isUiThread:" + isUiThread() + " all-isUiThread" + ThreadPoolUtil.getInstance().getThreadUi());
        // The UI route wins over serial mode when both are set; the global flags sit in the
        // ThreadPoolUtil singleton and affect every subclass.
        if (isUiThread() || ThreadPoolUtil.getInstance().getThreadUi()) {
            ViewUtils.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        LogUtils.i("CordovaPluginEx start UI" + Thread.currentThread().toString());
                        executeEx(action, args, callbackContext);
                    } catch (JSONException e) {
                        // Only JSONException becomes an error callback; executeEx's boolean result
                        // is ignored and other exceptions are not caught.
                        callbackContext.error(e.getMessage());
                    }
                }
            });
            return true;
        }else if (isSingleTask || ThreadPoolUtil.getInstance().isSingleTask()){//串行任务，不加入线程池，由单线程依次执行
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    try {
                        LogUtils.i("CordovaPluginEx start single Thread action : " + action + " thread:" + Thread.currentThread().toString());
                        if(args != null){
                            LogUtils.i("arg:" + args.toString());
                        }
                        executeEx(action, args, callbackContext);
                    } catch (JSONException e) {
                        LogUtils.e("threadRun:" + e.getMessage().toString());
                        callbackContext.error(e.getMessage());
                    }
                    return true;
                }

                // Nothing is done here; the outcome goes back only through callbackContext.
                @Override
                public void onSuccess(Boolean result) {
                }
            });
            return true;
        }
        //在线程池中执行任务
        ThreadPoolUtil.getInstance().threadRun(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.i("CordovaPluginEx start Thread action : " + action + " thread:" + Thread.currentThread().toString());
                    if(args != null){
                        LogUtils.i("arg:" + args.toString());
                    }
                    executeEx(action, args, callbackContext);
                } catch (JSONException e) {
                    LogUtils.e("threadRun:" + e.getMessage().toString());
                    callbackContext.error(e.getMessage());
                }
            }
        });
        // Reached only when the pool accepted the task; a rejection surfaces as a RuntimeException
        // thrown out of execute.
        return true;
    }
    /**
     * Per-plugin switch, combined with the global one by OR in execute.
     */
    protected void setSingleTask(boolean isSingleTask){this.isSingleTask = isSingleTask;};
    public abstract boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;
    public abstract boolean isUiThread();
}
