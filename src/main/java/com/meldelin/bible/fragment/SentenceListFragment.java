/*
 * Shows the verses of one chapter in a ListView, with an optional list of explanations, and lets
 * the reader select verses to share, copy, turn into a note or bookmark. The chapter and starting
 * verse come from the arguments built by newInstance. onCreateView loads the chapter, then scrolls
 * to the requested verse, or to a verse from history when the auto-to-history preference is on. A
 * long press puts the adapter into selection mode and slides in the bottom menu; pressing back or
 * leaving the page ends selection mode and hides the menu. Whenever scrolling stops, the first
 * visible verse is recorded as reading history, and scroll events are also passed to the hosting
 * activity's play button.
 */
package com.meldelin.bible.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.NotesEditActivity;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.adapter.ExplanationAdapter;
import com.meldelin.bible.adapter.SentenceListAdapter;
import com.meldelin.bible.data.BibleConverter;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.SearchRecord;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.BookmarkHelper;
import com.meldelin.bible.data.history.HistoryHelper;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.media.widget.ScrollingPlayButton;
import com.meldelin.bible.menu.SentenceItemMenu;
import com.meldelin.bible.social.share.ShareUtils;
import com.meldelin.lib.base.PageFragment;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.ClipboardUtil;
import com.meldelin.lib.util.Logger;

import java.util.List;

@Keep
public class SentenceListFragment extends PageFragment implements AbsListView.OnScrollListener {

	/**
	 * Read from the arguments in onCreate; when it is null, loadChapter returns at once and both
	 * lists stay empty.
	 */
	private Chapter chapter;
	/**
	 * One-based verse number to scroll to. The value -1, from the one-argument newInstance or a
	 * missing key, means no explicit target.
	 */
	private int sentenceNum;
	
	private SentenceListAdapter sentenceAdapter;
	private ExplanationAdapter explanationAdapter;
	/**
	 * Taken from SentenceListActivity on a page start; it stays null under any other host, and the
	 * scroll callbacks then forward nothing.
	 */
	private ScrollingPlayButton mediaListener;
	private SentenceItemMenu itemMenu;
	
	private AppPreferences readingSettings;
	
	@BindView(R.id.list)
	ListView listView;
	@BindView(R.id.explanation_list)
	ListView explanationList;
	@BindView(R.id.explanation_empty_view)
	View explanationEmptyView;
	@BindView(R.id.sentence_menu_layout)
	View menuLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because onPageStart and loadChapter both read preferences from it.
		readingSettings = AppPreferences.getInstance(getActivity());
		Bundle bundle = getArguments();
		if(bundle != null){
			chapter = bundle.getParcelable("chapter");
			sentenceNum = bundle.getInt("sentence_num", -1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sentence_list, container, false);
		ButterKnife.bind(this, view);
		initListView();
		loadChapter(chapter);
		return view;
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		// 取得经文传中的媒体播放监听器
		if(mediaListener == null && getActivity() instanceof SentenceListActivity){
			mediaListener = ((SentenceListActivity) getActivity()).getPlayButton();
		}
		// Redrawing the rows on every page start picks up changes made while the page was hidden.
		if (sentenceAdapter != null) {
			sentenceAdapter.notifyDataSetChanged();
		}
		
		// Fast scrolling is switched on or off with the show-word-meaning preference, which is
		// read again on each start.
		if(readingSettings != null && readingSettings.isShowWordMeanWhileReading()){
			listView.setFastScrollEnabled(true);
			listView.setFastScrollAlwaysVisible(true);
		}else{
			listView.setFastScrollEnabled(false);
			listView.setFastScrollAlwaysVisible(false);
		}
	}

	@Override
	public void onPageEnd() {
		super.onPageEnd();
		// Leaving the page while selecting drops the selection state and hides the menu, so coming
		// back shows a plain list.
		if(sentenceAdapter != null && sentenceAdapter.isSelectionMode()){
			sentenceAdapter.setSelectionMode(false);
			hideMenu();
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Returns true to consume the back press when it only leaves selection mode; otherwise the
		// base class handles it.
		if(sentenceAdapter.isSelectionMode()){
			sentenceAdapter.setSelectionMode(false);
			hideMenu();
			return true;
		}
		
		return super.onBackPressed();
	}

	@OnItemLongClick
	boolean onItemLongClick(int position){
		// The menu is shown and animated only on the first long press; later long presses in
		// selection mode just check another verse.
		if(! sentenceAdapter.isSelectionMode()){
			sentenceAdapter.setSelectionMode(true);
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_bottom));
		}

		sentenceAdapter.checkItem(position);
		Analytics.onEvent(getActivity(), "sentence_item_menu");
		// Returning true marks the long press as handled, so the list does not also deliver a
		// normal item click for it.
		return true;
	}
	
	@OnItemClick
	public void onItemClick(int position){
		// Outside selection mode a tap opens the single-verse menu on that row.
		if(! sentenceAdapter.isSelectionMode()){
			if(itemMenu == null){
				itemMenu = new SentenceItemMenu(getActivity());
			}
			itemMenu.setSentence(sentenceAdapter.getSentence(position));
			// getChildAt takes an index among the rows on screen, so the adapter position is
			// offset by the first visible position. With rows 10 to 20 visible, tapping position
			// 12 anchors the menu to child 2.
			itemMenu.showAnchored(listView.getChildAt(position - listView.getFirstVisiblePosition()));
			return;
		}
		
		// In selection mode, a tap flips that verse's checked state instead of opening the menu.
		sentenceAdapter.toggleChecked(position);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// History is written only when scrolling comes to rest, not on every scroll frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			int firstIndex = view.getFirstVisiblePosition();
			recordReadPosition(firstIndex);
		}
		
		if (mediaListener != null) {
			mediaListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mediaListener != null) {
			mediaListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	private void initListView(){
		listView.setOnScrollListener(this);
		// The menu starts hidden; only a long press shows it.
		menuLayout.setVisibility(View.GONE);
	}

	private void loadChapter(Chapter chapter) {
		if(chapter == null){
			return;
		}
		
		if(sentenceAdapter == null){
			sentenceAdapter = new SentenceListAdapter(getActivity());
		}
		
		// The adapter is attached only when the list has none, so a reload reuses it and only
		// replaces its sentences.
		if(listView.getAdapter() == null){
			listView.setAdapter(sentenceAdapter);
		}
		sentenceAdapter.setSentences(BibleQueryService.getSentencesOfChapter(getActivity(), chapter));
		sentenceAdapter.notifyDataSetChanged();
		
		// The explanation list is optional in the layout, so this block is skipped when the layout
		// lacks it.
		if(explanationList != null){
			explanationList.setEmptyView(explanationEmptyView);
			if(explanationAdapter == null){
				explanationAdapter = new ExplanationAdapter();
			}
			
			if(explanationList.getAdapter() == null){
				explanationList.setAdapter(explanationAdapter);
			}
			explanationAdapter.setExplanations(BibleQueryService.getExplanations(getActivity(), chapter));
			explanationAdapter.notifyDataSetChanged();
			// After the new explanations are set, the list's visibility follows whether the
			// adapter has any rows.
			if(explanationAdapter.isEmpty()){
				explanationList.setVisibility(View.GONE);
			} else {
				explanationList.setVisibility(View.VISIBLE);
			}
		}
		
		// sentenceNum is one-based and list positions are zero-based, so verse 5 selects position
		// 4. An explicit verse takes priority over the history preference.
		if(sentenceNum > 0){
			listView.setSelection(sentenceNum - 1);
		}else if(readingSettings.isAutoToHistory()){
			// Only the first history record's verse is used; with no history the list stays at the
			// top.
			List<SearchRecord> historyList = HistoryHelper.findHistory(getActivity(), chapter.getChapterId());
			if(historyList != null && historyList.size() > 0){
				int no = historyList.get(0).getVerseNo();
				listView.setSelection(no - 1);
			}
		}
	}
	
	private void hideMenu(){
		if(menuLayout != null){
			// Clearing the animation first cancels a slide-in that may still be running when the
			// menu is hidden.
			menuLayout.clearAnimation();
			menuLayout.setVisibility(View.GONE);
		}
	}
	
	// 以下是底部菜单事件控制
	
	@OnClick
	void onShareClick(){
		// Each of the four menu actions shows the same toast and stops here when no verse is
		// checked.
		List<Sentence> sentenceList = sentenceAdapter.getCheckedSentences();
		if(sentenceList == null || sentenceList.isEmpty()){
			Toast.makeText(getActivity(), R.string.sentence_not_select, Toast.LENGTH_SHORT).show();
			return;
		}
		ShareUtils.shareVerses(getActivity(), sentenceList);
		Analytics.onEvent(getActivity(), "sentence_item_menu_share");
	}
	
	@OnClick
	void onCopyClick(){
		List<Sentence> sentenceList = sentenceAdapter.getCheckedSentences();
		if(sentenceList == null || sentenceList.isEmpty()){
			Toast.makeText(getActivity(), R.string.sentence_not_select, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String content = BibleConverter.formatVerses(sentenceList);
		Logger.debug(content);
		ClipboardUtil.copy(getActivity(), content);
		Toast.makeText(getActivity(), R.string.copied, Toast.LENGTH_SHORT).show();
		Analytics.onEvent(getActivity(), "sentence_item_menu_copy");
	}
	
	@OnClick
	void onCreateNotesClick(){
		List<Sentence> sentenceList = sentenceAdapter.getCheckedSentences();
		if(sentenceList == null || sentenceList.isEmpty()){
			Toast.makeText(getActivity(), R.string.sentence_not_select, Toast.LENGTH_SHORT).show();
			return;
		}
		
		NotesEditActivity.startWithSentences(getActivity(), sentenceList);
		Analytics.onEvent(getActivity(), "sentence_item_menu_notes");
	}
	
	@OnClick
	void onAddBookmarksClick(){
		List<Sentence> sentenceList = sentenceAdapter.getCheckedSentences();
		if(sentenceList == null || sentenceList.isEmpty()){
			Toast.makeText(getActivity(), R.string.sentence_not_select, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 只使用第一个元素
		int result = BookmarkHelper.addBookmark(getActivity(), sentenceList.get(0));
		// Results 0 and 1 each show their own toast; any other result shows none, but the
		// analytics event is still sent.
		if(result == 0){
			Toast.makeText(getActivity(), R.string.bookmark_add_success, Toast.LENGTH_SHORT).show();
		}else if(result == 1){
			Toast.makeText(getActivity(), R.string.bookmark_add_exit, Toast.LENGTH_SHORT).show();
		}
		Analytics.onEvent(getActivity(), "sentence_item_menu_bookmark");
	}
	
	// 文档定位
	private void recordReadPosition(int pos){
		// Returns when no adapter exists yet or the position is past the end. For example, a stop
		// on an empty list gives position 0 with count 0.
		if(sentenceAdapter == null || pos >= sentenceAdapter.getCount()){
			return;
		}
		Sentence sentence = sentenceAdapter.getSentence(pos);
		// 阅读状态：0 未读完，2 已读完
		int status = 0;
		
		// The chapter counts as finished when the last verse row is on screen; in a 30-verse
		// chapter, that is when getLastVisiblePosition returns 29.
		if(listView.getLastVisiblePosition() == sentenceAdapter.getCount() - 1){
			status = 2;
			Logger.debug("本章节已经读完了");
		}
		// The recorded verse is the top row on screen, not the last one read.
		HistoryHelper.recordHistory(getActivity(), sentence, status);
	}
	
	public static SentenceListFragment newInstance(Chapter chapter){
		return newInstance(chapter, -1);
	}
	
	/**
	 * 新建实例 
	 * @param chapter 要显示的章节
	 * @param sentenceNum 滚动的位置，即第几节经文
	 * @return SentenceListFragment
	 */
	public static SentenceListFragment newInstance(Chapter chapter, int sentenceNum){
		// The arguments always carry both keys, so onCreate finds the chapter and a verse number,
		// which is -1 when none was given.
		SentenceListFragment fragment = new SentenceListFragment();
		Bundle args = new Bundle();
		args.putParcelable("chapter", chapter);
		args.putInt("sentence_num", sentenceNum);
		fragment.setArguments(args);
		return fragment;
	}
}
