/*
 * Receives the callbacks that the WeChat open SDK routes to this activity and passes their results
 * on to the rest of the app. onCreate builds an IWXAPI from the app id and hands it the launching
 * intent, and onNewIntent does the same for each later intent. The SDK then calls onReq for
 * messages sent from WeChat and onResp for the results of earlier requests. App parameters and
 * subscribe-message results go as JSON to the static UzWx.miniToApp callback when one is set.
 * Every response is also broadcast with its error code, type and message, and then the activity
 * finishes.
 */
package com.game.guess.word.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.kwxshare.uzWx.UzWx;
import com.kwxshare.uzWx.utils.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * Created in onCreate; onNewIntent relies on it, since the activity always exists before a new
     * intent can reach it.
     */
    private IWXAPI api;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The final false is the signature-check flag of createWXAPI, so app signatures are not
        // checked here.
        api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("jsmethod_auth", "onReq1");
    	try{
            if (baseReq != null){
                // The casts assume a ShowMessageFromWX.Req whose media object is a
                // WXAppExtendObject; any other request throws, and the empty catch drops it
                // without notifying anyone.
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                if (req != null){
                    WXAppExtendObject obj = (WXAppExtendObject) req.message.mediaObject;
                    JSONObject jsonObj = new JSONObject();
                    // The listener receives a single key, so an extInfo of abc arrives as
                    // {"app_params":"abc"}.
                    jsonObj.put("app_params", obj.extInfo);
                    if (UzWx.miniToApp != null){
                        UzWx.miniToApp.success(jsonObj);
                    }
                }
            }
        } catch (Exception e){

        }

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("jsmethod_auth", "onReq12");
        Intent intent = new Intent();
        // Every broadcast carries errCode, type and msg; the branches below add at most one
        // type-specific extra.
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);
        // An auth response adds its login code and a mini program launch adds extMsg; a
        // subscribe-message response adds no extra and goes to miniToApp as JSON instead.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//分享授权登陆的code
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        }else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){//启动小程序返回
            intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp) resp).extMsg);
        }else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE){//小程序推送
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("templateId", subscribeMsgResp.templateID);
                jsonObj.put("action", subscribeMsgResp.action);
                jsonObj.put("reserved", subscribeMsgResp.reserved);
                jsonObj.put("scene", subscribeMsgResp.scene);
                // openId is added only when present, so listeners must treat it as optional.
                if (subscribeMsgResp.openId != null){
                    jsonObj.put("openId", subscribeMsgResp.openId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (UzWx.miniToApp != null){
                UzWx.miniToApp.success(jsonObj);
            }

        }
        //不好特别处理的的，直接发广播出去
        intent.setAction(this.getPackageName() + ".weixinshare");
        //发广播出去
        this.sendBroadcast(intent);

        // The switch only logs the outcome, so the activity finishes whatever errCode was.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                //发送返回
                Log.v(TAG, "发送返回");
                break;
        }
        this.finish();
    }

}
