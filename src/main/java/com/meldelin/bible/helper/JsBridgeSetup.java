package com.meldelin.bible.helper;

import android.content.Context;

import com.meldelin.lib.jsbridge.JsBridge;

import java.util.Map;

import org.json.JSONObject;

/**
 * JSBridge注册工具类
 */
public class JsBridgeSetup {

    /**
     * 初始化JSBridge功能
     */
    public static void init() {
        JsBridge.setDebug(false);
        // Every JS call is routed to handleJsCall, which currently returns null.
        JsBridge.setHandler((ctx, action, params) -> handleJsCall(ctx, action, params));
    }

    /**
     * 处理JS的请求，目前不做任何处理
     *
     * @param ctx 上下文
     * @param action 请求的操作
     * @param params 请求参数
     * @return 返回处理结果
     */
    private static JSONObject handleJsCall(Context ctx, String action, Map params) {
        // All calls get a null result.
        return null;
    }

}
