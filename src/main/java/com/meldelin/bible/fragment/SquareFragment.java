/*
 * Loads a feed of posts from BibleApi into a ListView with pull-to-refresh. A page start loads the
 * first page only when no adapter exists yet or it is empty; a pull refresh always reloads it.
 * Both paths pass 0 as lastId. On success the JSON list is parsed and shown, replacing the rows
 * for lastId 0 or less and appending otherwise. The refresh spinner is stopped in the callback's
 * onFinish.
 */
package com.meldelin.bible.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.FeedNotesAdapter;
import com.meldelin.bible.data.json.PostParser;
import com.meldelin.bible.data.model.SearchResult;
import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.JsonCallback;
import com.meldelin.lib.base.PageFragment;

import java.util.List;

import org.json.JSONObject;

public class SquareFragment extends PageFragment implements SwipeRefreshLayout.OnRefreshListener {

	private PostParser feedParser;
	private FeedNotesAdapter feedAdapter;
	
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.feed_list)
	ListView mFeedListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square, container, false);
		ButterKnife.bind(this, view);
		setupRefresh();
		return view;
	}
	
	@Override
	public void onPageStart() {
		super.onPageStart();
		// Skipping the load when rows already exist keeps the current list on page starts after a
		// successful load.
		if(feedAdapter == null || feedAdapter.isEmpty()){
			loadFeed(0);
		}
	}

	/**
	 * 初始化下拉刷新
	 */
	private void setupRefresh() {
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, 
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}
	
	@Override
	public void onRefresh() {
		loadFeed(0);
	}

	
	private void loadFeed(long lastId){
		BibleApi.loadFeed(getActivity(), lastId, new JsonCallback(){

			@Override
			protected void onSuccess(JSONObject json) {
				// optInt returns 0 for a missing error key, so a response without one counts as
				// success.
				int errorCode = json.optInt("error");
				if(errorCode != 0){
					onLoadError(lastId);
					return;
				}
				
				if(feedParser == null){
					feedParser = new PostParser();
				}
				// The parser is created on the first successful response and reused for later
				// ones.
				List<SearchResult> list = feedParser.parseArray(json.optJSONArray("list"));
				showFeed(list, lastId);
			}

			@Override
			protected void onError(Exception e) {
				onLoadError(lastId);
			}

			@Override
			protected void onFinish() {
				mRefreshLayout.setRefreshing(false);
			}
			
		});
	}
	
	private void showFeed(List<SearchResult> list, long lastId){
		if(feedAdapter == null){
			feedAdapter = new FeedNotesAdapter(getActivity());
		}
		
		if(mFeedListView.getAdapter() == null){
			mFeedListView.setAdapter(feedAdapter);
		}
		
		// A lastId of 0 means the first page, so the rows are replaced; a positive id appends the
		// parsed posts after the existing ones.
		if(lastId <= 0){
			feedAdapter.setNotes(list);
		}else{
			feedAdapter.addNotes(list);
		}
		feedAdapter.notifyDataSetChanged();
	}
	
	private void onLoadError(long lastId){
		
	}
	
	public static SquareFragment newInstance(){
		return new SquareFragment();
	}
}
