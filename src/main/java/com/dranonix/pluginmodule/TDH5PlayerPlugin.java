/*
 * Bridges a native video player to Cordova web pages. executeEx maps each action name to a call on
 * the TDH5PlayerManager singleton, reading optional fields from the first argument object. Player
 * calls go to the main thread through runOnUi, while most actions answer success right away, so
 * success means the command was queued, not that it finished. initPlayer keeps its callback as
 * eventCallbackContext and streams player events back through it. releasePlayer and onDestroy
 * clear that callback and release the manager. Errors use code 1001 for bad input and 1005 for an
 * unusable activity.
 */
package com.dranonix.pluginmodule;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.request.TDH5PlayerRequest;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;
import com.dranonix.pluginmodule.player.TDH5PlayerManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDH5PlayerPlugin extends CordovaPluginEx {

    private static final String TAG = "TDH5PlayerPlugin";
    private static final String ACTION_INIT_PLAYER = "initPlayer";
    private static final String ACTION_RELEASE_PLAYER = "releasePlayer";
    private static final String ACTION_PLAY = "play";
    private static final String ACTION_PAUSE = "pause";
    private static final String ACTION_SEEK_TO = "seekTo";
    private static final String ACTION_UPDATE_RECT = "updateRect";
    private static final String ACTION_ENTER_FULLSCREEN = "enterFullscreen";
    private static final String ACTION_EXIT_FULLSCREEN = "exitFullscreen";
    private static final String ACTION_SET_SPEED = "setSpeed";
    private static final String ACTION_SHOW_SUBTITLE = "showSubtitle";
    private static final String ACTION_SET_SUBTITLE = "setSubtitle";
    private static final String ACTION_SET_SUBTITLE_STYLE = "setSubtitleStyle";

    /**
     * Handler on the main looper; runOnUi and onDestroy use it to run player work on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callback from the most recent initPlayer, kept open for events. It is volatile so that a
     * clear or replacement made on one thread is seen by the event callback running on another.
     */
    private volatile CallbackContext eventCallbackContext;

    @Override
    public boolean isUiThread() {
        return false;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public void onDestroy() {
        // Release is posted rather than run inline, so it happens on the main thread after this
        // method returns. The callback is cleared at once, so events raised from then on are
        // dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TDH5PlayerManager.getInstance().release();
            }
        });
        eventCallbackContext = null;
        super.onDestroy();
    }

    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Every path in this method returns true, including empty and unknown actions, so failures
        // reach the web side only through the error callback.
        if (TextUtils.isEmpty(action)) {
            createError("1001", "action is empty", callbackContext);
            return true;
        }

        // Only the first argument is read, and only if it is a JSON object. Otherwise payload is
        // null, and each action either falls back to its defaults or reports an error.
        final JSONObject payload = args != null && args.length() > 0 ? args.optJSONObject(0) : null;
        BCLLog.d(TAG, "action=" + action + " args=" + payload);

        switch (action) {
            case ACTION_INIT_PLAYER:
                handleInitPlayer(payload, callbackContext);
                return true;
            case ACTION_RELEASE_PLAYER:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().release();
                    }
                });
                // Cleared immediately on this thread, while the release itself may still be
                // waiting in the main-thread queue.
                eventCallbackContext = null;
                respondSuccess(callbackContext);
                return true;
            case ACTION_PLAY:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().play();
                    }
                });
                respondSuccess(callbackContext);
                return true;
            case ACTION_PAUSE:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().pause();
                    }
                });
                respondSuccess(callbackContext);
                return true;
            case ACTION_SEEK_TO: {
                // A missing payload or missing positionMs seeks to 0.
                final long position = payload != null ? payload.optLong("positionMs", 0) : 0L;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().seekTo(position);
                    }
                });
                respondSuccess(callbackContext);
                return true;
            }
            case ACTION_UPDATE_RECT: {
                final JSONObject rect = payload;
                // parseRect runs on the main thread. A null payload passes null to updateRect, and
                // missing keys become 0, so {x:10, y:20} gives {10, 20, 0, 0}.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().updateRect(parseRect(rect));
                    }
                });
                respondSuccess(callbackContext);
                return true;
            }
            case ACTION_ENTER_FULLSCREEN: {
                // A missing orientation defaults to "sensorLandscape"; the string reaches the
                // manager unchanged.
                final String orientation = payload != null
                        ? payload.optString("orientation", "sensorLandscape")
                        : "sensorLandscape";
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().enterFullscreen(orientation);
                    }
                });
                respondSuccess(callbackContext);
                return true;
            }
            case ACTION_EXIT_FULLSCREEN:
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().exitFullscreen();
                    }
                });
                respondSuccess(callbackContext);
                return true;
            case ACTION_SET_SPEED: {
                // Speed defaults to 1.0 and is narrowed from double to float, so 1.25 becomes
                // 1.25f.
                final float speed = payload != null ? (float) payload.optDouble("speed", 1.0d) : 1.0f;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().setSpeed(speed);
                    }
                });
                respondSuccess(callbackContext);
                return true;
            }
            case ACTION_SHOW_SUBTITLE: {
                // Subtitles are shown unless the payload sets visible to false; no payload at all
                // also means visible.
                final boolean visible = payload == null || payload.optBoolean("visible", true);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().showSubtitle(visible);
                    }
                });
                respondSuccess(callbackContext);
                return true;
            }
            case ACTION_SET_SUBTITLE:
                handleSetSubtitle(payload, callbackContext);
                return true;
            case ACTION_SET_SUBTITLE_STYLE:
                // The style object is passed through unparsed and is null when no payload was
                // given.
                final JSONObject style = payload;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        TDH5PlayerManager.getInstance().setSubtitleStyle(style);
                    }
                });
                respondSuccess(callbackContext);
                return true;
            default:
                createError("1001", "unknown action: " + action, callbackContext);
                return true;
        }
    }

    /**
     * Validates the payload through TDH5PlayerRequest.fromJson, turning its
     * IllegalArgumentException message into a 1001 error. It then checks the activity and
     * initializes the manager on the main thread with the webview's root view. No success response
     * is sent for init; instead this callback becomes eventCallbackContext and receives every
     * later player event.
     */
    private void handleInitPlayer(JSONObject args, final CallbackContext callbackContext) {
        if (args == null) {
            createError("1001", "param is null", callbackContext);
            return;
        }
        final TDH5PlayerRequest request;
        try {
            request = TDH5PlayerRequest.fromJson(args);
        } catch (IllegalArgumentException e) {
            createError("1001", e.getMessage(), callbackContext);
            return;
        }

        final Activity activity = cordova.getActivity();
        if (activity == null || activity.isFinishing()) {
            createError("1005", "activity invalid", callbackContext);
            return;
        }

        final View root = webView != null ? webView.getView() : null;
        // Set before the posted init runs, so an event raised during init already finds the
        // callback. A second initPlayer replaces the earlier callback.
        eventCallbackContext = callbackContext;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                TDH5PlayerManager.getInstance().init(activity, root, request,
                        new TDH5PlayerManager.PlayerEventCallback() {
                            @Override
                            public void onEvent(String type, JSONObject payload) {
                                // Read once into a local, so a concurrent clear cannot null it
                                // between the check and sendPluginResult.
                                CallbackContext ctx = eventCallbackContext;
                                if (ctx == null) {
                                    return;
                                }
                                PluginResult result = new PluginResult(
                                        PluginResult.Status.OK,
                                        GsonUtils.toJson(wrapEvent(type, payload)));
                                // Keeping the callback lets Cordova deliver many results to the
                                // same JS callback. Each event arrives as a JSON array holding one
                                // {type, payload} object.
                                result.setKeepCallback(true);
                                ctx.sendPluginResult(result);
                            }
                        });
            }
        });
    }

    /**
     * trackIndex wins when both keys are present. A url builds a SubtitleItem from url, label and
     * language, and optString yields an empty string for a missing label or language.
     */
    private void handleSetSubtitle(JSONObject args, CallbackContext callbackContext) {
        if (args == null) {
            createError("1001", "param is null", callbackContext);
            return;
        }
        if (args.has("trackIndex")) {
            // has() already passed, so -1 only results from a value that cannot be read as an int.
            final int trackIndex = args.optInt("trackIndex", -1);
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    TDH5PlayerManager.getInstance().setSubtitleTrack(trackIndex);
                }
            });
            respondSuccess(callbackContext);
        } else if (args.has("url")) {
            TDH5PlayerRequest.SubtitleItem item = new TDH5PlayerRequest.SubtitleItem(
                    args.optString("url"),
                    args.optString("label"),
                    args.optString("language"));
            final TDH5PlayerRequest.SubtitleItem final_item = item;
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    TDH5PlayerManager.getInstance().setSubtitleUrl(final_item);
                }
            });
            respondSuccess(callbackContext);
        } else {
            createError("1001", "setSubtitle need trackIndex or url", callbackContext);
        }
    }

    private void runOnUi(Runnable runnable) {
        // Runs inline when already on the main thread, keeping the caller's order. Otherwise the
        // work is queued and runs after executeEx has already replied.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Returns {x, y, w, h} in that order, with 0 for any missing key, or null when there is no
     * object.
     */
    private int[] parseRect(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new int[]{
                json.optInt("x"),
                json.optInt("y"),
                json.optInt("w"),
                json.optInt("h")
        };
    }

    private JSONArray wrapEvent(String type, JSONObject payload) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            // A null payload is sent as an empty object, so the web side always sees a payload
            // field.
            event.put("payload", payload != null ? payload : new JSONObject());
        } catch (JSONException ignored) {
        }
        return new JSONArray().put(event);
    }

    /**
     * Sends the standard OK body; a null callbackContext is ignored.
     */
    private void respondSuccess(CallbackContext callbackContext) {
        if (callbackContext == null) {
            return;
        }
        BaseJSBridgeResponse resp = new BaseJSBridgeResponse();
        resp.setStatusCode("API-COMMON-INF-OK");
        resp.setStatusMessage("Success");
        callbackContext.success(GsonUtils.toJson(resp));
    }

    private void createError(String code, String description, CallbackContext callbackContext) {
        BaseJSBridgeResponse resp = new BaseJSBridgeResponse();
        resp.setStatusCode(code);
        // An empty or null description is replaced with "Param is nil", so an exception without a
        // message, such as one from fromJson, still yields readable text.
        resp.setStatusMessage(TextUtils.isEmpty(description) ? "Param is nil" : description);
        if (callbackContext != null) {
            callbackContext.error(GsonUtils.toJson(resp));
        }
    }
}
