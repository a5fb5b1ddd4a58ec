/*
 * Checks the round trip through JsBridge. The object registered on the WebView under the name
 * JsBridge receives request(action, params JSON, callback name) and hands it to the request
 * handler. The handler's answer comes back as evaluated JavaScript of the form callback(JSON), and
 * a null answer becomes callback(null).
 */
package com.meldelin.lib.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    @Test
    public void requestReachesHandlerAndAnswerReachesCallback() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        JsBridge bridge = new JsBridge(webView);
        bridge.setRequestHandler((context, action, params) -> {
            if (!"getSentenceList".equals(action)) return null;
            try {
                return new JSONObject().put("chapter", params.get("chapter"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
        ShadowWebView shadow = shadowOf(webView);
        // This is the object the page would call; the cast holds because the bridge registers
        // itself.
        JsBridge page = (JsBridge) shadow.getJavascriptInterface("JsBridge");

        page.request("getSentenceList", "{\"chapter\":\"3\"}", "onList");
        // The answer is checked only after idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onList({\"chapter\":\"3\"})", shadow.getLastEvaluatedJavascript());

        // Null params are fine here because the handler returns null for any other action before
        // reading them.
        page.request("other", null, "onOther");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onOther(null)", shadow.getLastEvaluatedJavascript());
    }
}
