/*
 * Shows a chapter's verses in a WebView page instead of a ListView. It loads a bundled HTML asset
 * through JsBridge. When the page sends the getSentenceList action, the chapter's verses are
 * queried and returned as JSON built by TranslateRequestBuilder. The chapter comes from the
 * arguments in onCreate, and the bridge, builder and timer are set up in setupWebView before the
 * page load begins. The time taken to load the page is logged once it finishes.
 */
package com.meldelin.bible.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.json.TranslateRequestBuilder;
import com.meldelin.lib.base.PageFragment;
import com.meldelin.lib.jsbridge.JsBridge;
import com.meldelin.lib.util.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class SentenceListFragment2 extends PageFragment implements JsBridge.RequestHandler {

	private Chapter chapter;

	private JsBridge jsBridge;
	private TranslateRequestBuilder jsonBuilder;
    /**
     * Set just before the page load starts; the client subtracts it from the finish time to log
     * elapsed milliseconds.
     */
    private long loadStartTime;

	@BindView(R.id.web_view)
	WebView webView;
	@BindView(R.id.sentence_menu_layout)
	View menuLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			chapter = bundle.getParcelable("chapter");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sentence_list2, container, false);
		ButterKnife.bind(this, view);
		setupWebView();
		return view;
	}

	private void setupWebView() {
        menuLayout.setVisibility(View.GONE);
        jsBridge = new JsBridge(webView);
		jsBridge.setRequestHandler(this);
		jsonBuilder = new TranslateRequestBuilder(getActivity());

		// Cached content is used whenever present, even if old, and the network only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 使用本地缓存
        webView.setWebViewClient(new PageLoadWebViewClient());

        loadStartTime = System.currentTimeMillis();
        jsBridge.loadUrl("file:///android_asset/html/result.html");
	}

    private class PageLoadWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Logger.debug("加载网页耗时：" + (System.currentTimeMillis() - loadStartTime));
        }
    }

    @Override
    public JSONObject onRequest(Context context, String action, Map<String, String> params) {
        // Any other action, or a missing chapter, gets null back.
        if("getSentenceList".equals(action) && chapter != null){
            List<Sentence> list = BibleQueryService.getSentencesOfChapter(getActivity(), chapter);

            return jsonBuilder.buildRequest(list);
        }
        return null;
    }
}
