package com.meldelin.lib.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meldelin.lib.util.AsyncFlags;
import com.meldelin.lib.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries requests from a page's JavaScript to a RequestHandler and the answer back.
 *
 * JS side: the bridge is the global object window.JsBridge with one method,
 *   JsBridge.request(action, paramsJson, callbackName)
 * action: a string; paramsJson: a JSON object text of string values (or null); callbackName: the
 * name of a global function. The handler runs off the UI thread; then
 * window[callbackName](answer) is called with the handler's JSONObject as an object, or null when
 * it has no answer.
 */
public class JsBridge {
    /** Name of the object the page sees. */
    public static final String JS_NAME = "JsBridge";

    /**
     * Shared by every bridge in the process.
     */
    private static boolean debug;
    private static RequestHandler defaultHandler;

    private final WebView webView;
    private RequestHandler requestHandler;

    public interface RequestHandler {
        JSONObject onRequest(Context context, String action, Map<String, String> params);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JsBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Every public @JavascriptInterface method of this object, here only request, becomes
        // callable from any page loaded in this WebView.
        webView.addJavascriptInterface(this, JS_NAME);
    }

    /**
     * Logs each request and answer when true.
     */
    public static void setDebug(boolean debug) {
        JsBridge.debug = debug;
    }

    /**
     * Handler for bridges that have none of their own.
     */
    public static void setHandler(RequestHandler handler) {
        defaultHandler = handler;
    }

    public void setRequestHandler(RequestHandler handler) {
        this.requestHandler = handler;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void request(String action, String paramsJson, final String callbackName) {
        // The bridge's own handler takes precedence over the shared default.
        RequestHandler handler = requestHandler != null ? requestHandler : defaultHandler;
        // Runs on the WebView's JavaScript thread, not the UI thread, so the handler may block but
        // must not touch views.
        JSONObject answer = handler == null ? null : handler.onRequest(webView.getContext(), action, parseParams(paramsJson));
        if (debug) {
            Logger.debug("JsBridge " + action + " " + paramsJson + " -> " + answer);
        }
        // The answer's JSON text is spliced in as code, so the callback receives an object, not a
        // string.
        final String script = callbackName + "(" + (answer == null ? "null" : answer.toString()) + ")";
        // evaluateJavascript has to run on the UI thread, hence the post.
        AsyncFlags.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    private static Map<String, String> parseParams(String paramsJson) {
        Map<String, String> params = new HashMap<>();
        // null or empty params give an empty map, never null.
        if (paramsJson == null || paramsJson.isEmpty()) {
            return params;
        }
        try {
            JSONObject object = new JSONObject(paramsJson);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and nested values into their text, so every value
                // arrives as a string.
                params.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Unparsable params are logged, and the handler gets an empty map.
            Logger.error(e);
        }
        return params;
    }
}
