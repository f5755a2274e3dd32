/*
 * Exposes TDBaseDBManager to the web layer through four actions: open a database by name, run a
 * statement, run a query, and close. executeEx takes the first element of args as the request
 * object. Each handler then checks its fields, calls the shared manager and answers with a
 * Gson-serialized envelope. The manager is a process-wide singleton holding one database, so an
 * open from any caller changes which database later statements from every caller run against.
 */
package com.dranonix.pluginmodule;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDDataBasePlugin extends CordovaPluginEx {
    private String TAG = "TDDataBasePlugin";

    /**
     * Action names matched in executeEx; any other name gets action not supported and false.
     */
    private final String OPEN_DATABASE = "openDatabase";
    private final String EXECUTE_SQL = "executeSQL";
    private final String EXECUTE_QUERY = "executeQuery";
    private final String CLOSE_DATABASE = "closeDatabase";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public boolean isUiThread() {
        return false;
    }

    /**
     * optJSONObject(0) yields null when args has no first element or that element is not an
     * object, and each handler answers that with param is nil. closeDatabase also needs an object,
     * even an empty one, though it reads nothing from it. Handler failures are reported only
     * through the callback, while executeEx still returns true.
     */
    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callback) throws JSONException {
        if (null == action) {
            BCLLog.e("action is null");
            if (null != callback) {
                createError(callback);
            }
            return false;
        }

        if (null == this.cordova) {
            BCLLog.e("cordova is null");
            if (null != callback) {
                createError(callback);
            }
            return false;
        }

        BCLLog.d(TAG, "action = " + action + "--------args = " + args);
        switch (action) {
            case OPEN_DATABASE:
                openDatabase(args.optJSONObject(0), callback);
                break;
            case EXECUTE_SQL:
                executeSQL(args.optJSONObject(0), callback);
                break;
            case EXECUTE_QUERY:
                executeQuery(args.optJSONObject(0), callback);
                break;
            case CLOSE_DATABASE:
                closeDatabase(args.optJSONObject(0), callback);
                break;
            default:
                BCLLog.e(TAG, "unsupported action: " + action);
                createError("API-COMMON-INF-ERROR", "action not supported", callback);
                return false;
        }

        return true;
    }

    private void openDatabase(JSONObject jsonObject, CallbackContext callback) {
        if (jsonObject == null) {
            BCLLog.e(TAG, "openDatabase called error,param is nil");
            createError("API-COMMON-INF-ERROR", "param is nil", callback);
            return;
        }

        // dbName must be non-empty. The manager also refuses names that resolve outside the files
        // directory, which shows up here as openDatabase error.
        String dbName = jsonObject.optString("dbName");
        if (TextUtils.isEmpty(dbName)) {
            BCLLog.e(TAG, "openDatabase called error, dbName is empty");
            createError("API-COMMON-INF-ERROR", "dbName is empty", callback);
            return;
        }

        boolean success = TDBaseDBManager.sharedInstance().openDatabase(dbName);
        if (success) {
            BaseJSBridgeResponse response = createSuccess();
            if (callback != null) {
                callback.success(GsonUtils.toJson(response));
            }
        } else {
            createError("API-COMMON-INF-ERROR", "openDatabase error", callback);
        }
    }

    private void executeSQL(JSONObject jsonObject, CallbackContext callback) {
        if (jsonObject == null) {
            BCLLog.e(TAG, "executeSQL called error,param is nil");
            createError("API-COMMON-INF-ERROR", "param is nil", callback);
            return;
        }

        String sql = jsonObject.optString("sql");
        if (TextUtils.isEmpty(sql)) {
            BCLLog.e(TAG, "executeSQL called error, sql is empty");
            createError("API-COMMON-INF-ERROR", "sql is empty", callback);
            return;
        }

        // Values arrive as org.json produced them, so numbers come as Integer, Long or Double and
        // strings as String; TDBaseDBManager picks the binding from that type.
        JSONArray paramsArray = jsonObject.optJSONArray("params");
        List<Object> params = new ArrayList<>();
        if (paramsArray != null) {
            for (int i = 0; i < paramsArray.length(); i++) {
                try {
                    params.add(paramsArray.get(i));
                } catch (JSONException e) {
                    BCLLog.e(TAG, "Error parsing params array: " + e.getMessage());
                }
            }
        }

        // False covers both a database that is not open and a statement that failed; the reply
        // does not tell them apart.
        boolean success = TDBaseDBManager.sharedInstance().executeSQL(sql, params);
        if (success) {
            BaseJSBridgeResponse response = createSuccess();
            if (callback != null) {
                callback.success(GsonUtils.toJson(response));
            }
        } else {
            createError("API-COMMON-INF-ERROR", "executeSQL error", callback);
        }
    }

    private void executeQuery(JSONObject jsonObject, CallbackContext callback) {
        if (jsonObject == null) {
            BCLLog.e(TAG, "executeQuery called error,param is nil");
            createError("API-COMMON-INF-ERROR", "param is nil", callback);
            return;
        }

        String sql = jsonObject.optString("sql");
        if (TextUtils.isEmpty(sql)) {
            BCLLog.e(TAG, "executeQuery called error, sql is empty");
            createError("API-COMMON-INF-ERROR", "sql is empty", callback);
            return;
        }

        // Parsed the same way as in executeSQL, but the manager turns each value into text for
        // rawQuery, so params 5 and true are bound as the strings 5 and true.
        JSONArray paramsArray = jsonObject.optJSONArray("params");
        List<Object> params = new ArrayList<>();
        if (paramsArray != null) {
            for (int i = 0; i < paramsArray.length(); i++) {
                try {
                    params.add(paramsArray.get(i));
                } catch (JSONException e) {
                    BCLLog.e(TAG, "Error parsing params array: " + e.getMessage());
                }
            }
        }

        // 执行查询，方法内部已经处理了数据库未打开的情况
        List<Map<String, Object>> result = TDBaseDBManager.sharedInstance().executeQuery(sql, params);

        // 返回查询结果
        if (result != null) {
            // content carries the row maps, so a query returning id 1 and name a serializes with
            // content holding a one-element array of that row.
            BaseJSBridgeResponse response = createSuccess();
            response.setContent(result);
            if (callback != null) {
                callback.success(GsonUtils.toJson(response));
            }
        } else {
            createError("API-COMMON-INF-ERROR", "executeQuery error", callback);
        }
    }

    private void closeDatabase(JSONObject jsonObject, CallbackContext callback) {
        if (jsonObject == null) {
            BCLLog.e(TAG, "closeDatabase called error,param is nil");
            createError("API-COMMON-INF-ERROR", "param is nil", callback);
            return;
        }

        // Closes whatever database the shared manager holds and answers success even when none was
        // open.
        TDBaseDBManager.sharedInstance().closeDatabase();
        BaseJSBridgeResponse response = createSuccess();
        if (callback != null) {
            callback.success(GsonUtils.toJson(response));
        }
    }

    /**
     * Status code and message come from the caller; an empty message falls back to Param is nil.
     */
    private void createError(String statusCode, String statusMessage, CallbackContext callback) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode(statusCode);
        if (!TextUtils.isEmpty(statusMessage)) {
            response.setStatusMessage(statusMessage);
        } else {
            response.setStatusMessage("Param is nil");
        }

        if (callback != null) {
            callback.error(GsonUtils.toJson(response));
        }
    }

    /**
     * Fixed Param is nil error used by the action and cordova guards in executeEx.
     */
    private void createError(CallbackContext callback) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-ERROR");
        response.setStatusMessage("Param is nil");

        if (callback != null) {
            callback.error(GsonUtils.toJson(response));
        }
    }

    private BaseJSBridgeResponse createSuccess() {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode("API-COMMON-INF-OK");
        response.setStatusMessage("Success");
        return response;
    }
}
