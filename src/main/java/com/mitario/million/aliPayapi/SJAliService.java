/*
 * Gives Cordova JavaScript access to Alipay account authorization through two actions.
 * aLiServiceAuth reads appid, scope and state from the first argument object and builds an
 * authorization URL from them. It then starts an OpenAuthTask, whose callback returns the outcome
 * through the Cordova callback. aLiServiceInit only answers {init: true}. Any other action returns
 * false, which Cordova treats as an unknown action.
 */
package com.mitario.million.aliPayapi;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.sdk.app.OpenAuthTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SJAliService extends CordovaPlugin {

    @Override
    public boolean execute(String act, JSONArray arg, CallbackContext callbackContext) throws JSONException {
        if( arg.length() < 0){
            Toast.makeText(cordova.getActivity(), "ssss", Toast.LENGTH_LONG).show();
            return true;
        }
        // The first argument must be a JSON object, and it is read before the action is checked,
        // even for aLiServiceInit; if it is missing, getJSONObject throws a JSONException that
        // execute passes on to Cordova.
        JSONObject json = arg.getJSONObject(0);
        if ("aLiServiceAuth".equals(act)) {
            String appId = json.getString("appid");
            String scope = json.getString("scope");
            String state = json.getString("state");
            // Values are inserted as given, so callers must pass URL-safe text; appid 123, scope
            // auth_user and state x give an ending of app_id=123&scope=auth_user&state=x.
            String url = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + appId + "&scope=" + scope + "&state=" + state;
            Map<String, String> options = new HashMap<String, String>();
            options.put("url", url);

            // The weak reference lets the callback check whether the activity still exists when
            // the result arrives, without holding the activity alive.
            final WeakReference<Context> ctxRef = new WeakReference<Context>(cordova.getActivity());
            OpenAuthTask task = new OpenAuthTask(cordova.getActivity());
            task.execute("guessword", OpenAuthTask.BizType.AccountAuth,
                    options, new OpenAuthTask.Callback() {
                        @Override
                        public void onResult(int code, String msg, Bundle bundle) {
                            //这里处理获得的处理结果
                            Context context = ctxRef.get();
                            if (context != null) {
                                // While the activity is alive, only the six listed bundle keys are
                                // sent; code and msg are left out, and a key the bundle lacks puts
                                // a null value, so that key does not appear.
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("app_id", bundle.get("app_id"));
                                    object.put("auth_code", bundle.get("auth_code"));
                                    object.put("result_code", bundle.get("result_code"));
                                    object.put("scope", bundle.get("scope"));
                                    object.put("state", bundle.get("state"));
                                    object.put("authStatus", bundle.get("authStatus"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callbackContext.success(object);
                            } else {
                                // 使用普通方式处理
                                JSONObject result = new JSONObject();
                                try {
                                    result.put("data",bundleToString(bundle));
                                    result.put("code",code);
                                    result.put("msg",msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callbackContext.success(result);
                            }
                        }
                    }, true);
            return true;
        }else if("aLiServiceInit".equals(act)){
            final JSONObject result = new JSONObject();
            try {
                result.put("init",true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.success(result);
            return true;
        }
        return false;
    }

    private static String bundleToString(Bundle bundle) {
        // A null bundle becomes the text null instead of throwing.
        if (null == bundle) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        // Each entry becomes key=>value on its own line, so a=1 and b=2 give "a=>1\nb=>2\n", in
        // the bundle's key order.
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }
}
