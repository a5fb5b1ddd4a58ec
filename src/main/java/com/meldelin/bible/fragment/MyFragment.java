/*
 * Shows the signed-in user's avatar and display name on a page, and sends taps to login or logout,
 * donation, notes, bookmarks, history and settings screens. On each page start, refreshProfile
 * reads the login state from AuthManager and redraws both views. The same method runs again after
 * a successful login or a confirmed logout. A single LoginDialog is created on first use and kept
 * in a field, so onActivityResult can pass it the results of activities it started. Views are
 * bound in onCreateView, so refreshProfile and the click handlers expect that view to exist.
 */
package com.meldelin.bible.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.DonateActivity;
import com.meldelin.bible.activity.HistoryActivity;
import com.meldelin.bible.activity.NotesActivity;
import com.meldelin.bible.activity.SettingsActivity;
import com.meldelin.bible.social.oauth.AuthCallback;
import com.meldelin.bible.social.oauth.AuthManager;
import com.meldelin.bible.social.oauth.LoginDialog;
import com.meldelin.lib.base.PageFragment;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.Logger;

import java.util.Map;

@Keep
public class MyFragment extends PageFragment {

	/**
	 * Built on the first logged-in refresh and reused for every later avatar load.
	 */
	private DisplayImageOptions avatarOptions;
	/**
	 * Null until the first login tap, then kept for the life of the fragment.
	 */
	private LoginDialog loginDialog;
	
	@BindView(R.id.user_nickname_text)
	TextView displayNameText;
	@BindView(R.id.user_portrait_image)
	ImageView avatarImage;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		Logger.debug("onPageStart: " + getClass().getSimpleName());
		// Refreshing on every page start, not once at view creation, picks up login changes made
		// while the page was away.
		refreshProfile();
	}

	@Override
	public void onPageEnd() {
		super.onPageEnd();
		Logger.debug("onPageEnd: " + getClass().getSimpleName());
	}
	
	/**
	 * When logged in, the avatar URL is loaded asynchronously, with the default portrait shown
	 * while loading or for an empty URL. When logged out, the default portrait and the
	 * not-logged-in string replace whatever was shown, so a logout clears the old profile.
	 */
	private void refreshProfile(){
		if(AuthManager.isLoggedIn()){
			if(avatarOptions == null){
				// resetViewBeforeLoading clears the previous image first, so an old avatar does
				// not stay visible while a new one loads.
				avatarOptions = new DisplayImageOptions.Builder()
		        .resetViewBeforeLoading(true)
		        .cacheInMemory(true)
		        .cacheOnDisk(true)
		        .considerExifParams(true)
		        .showImageForEmptyUri(R.drawable.user_portrait_default).showImageOnLoading(R.drawable.user_portrait_default)
		        .build();
			}
			ImageLoader.getInstance().displayImage(AuthManager.getAvatarUrl(), avatarImage, avatarOptions);
			displayNameText.setText(AuthManager.getDisplayName());
		}else{
			avatarImage.setImageResource(R.drawable.user_portrait_default);
			displayNameText.setText(R.string.not_login);
		}
	}

	@OnClick
	void onBackBtnClick(){
		// getActivity() can be null when the fragment is not attached, so the back press is forwarded only
		// when it is present.
		if(getActivity() != null){
			getActivity().onBackPressed();
		}
	}
	
    /**
     * One entry point for both directions: a tap while logged out starts login, and a tap while
     * logged in asks to confirm logout.
     */
    @OnClick
    void onLoginLayoutClick(){
    	if(!AuthManager.isLoggedIn()){
        	// One LoginDialog is kept and reused. The activity results in onActivityResult are
        	// forwarded to this same instance.
        	if(loginDialog == null){
        		loginDialog = new LoginDialog(getActivity());
        	}
        	loginDialog.showLogin(new AuthCallback() {
    			@Override
    			public void onAuthResult(int code, Map<String, String> data) {
    				// Only result code 0 triggers a refresh; any other code leaves the shown
    				// profile unchanged.
    				if(code == 0){
    					refreshProfile();
    				}
    			}
    		});
    	}else{
    		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    		builder.setTitle(R.string.reminder)
    			.setMessage(R.string.logout_confirm)
    			.setNegativeButton(R.string.cancel, null)
    			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    					// Logging out before refreshProfile makes the refresh take the logged-out
    					// branch and show the default portrait. The cancel button only closes the
    					// dialog.
    					AuthManager.logout();
    					refreshProfile();
    				}
    			});
    		builder.show();
    	}
    }
    
    @OnClick
    void onDonateClick(){
    	// Unlike the notes, bookmark, history and settings handlers, donation sends no analytics
    	// event.
    	DonateActivity.launch(getActivity());
    }
	
	@OnClick
	void onNotesBtnClick() {
		NotesActivity.start(getActivity());
		Analytics.onEvent(getActivity(), "home_action_menu_notes");
	}
	
	@OnClick
	void onBookmarkBtnClick(){
		BookmarkActivity.start(getActivity());
		Analytics.onEvent(getActivity(), "home_action_menu_bookmark");
	}
	
	@OnClick
	void onHistoryBtnClick(){
		HistoryActivity.launch(getActivity());
		Analytics.onEvent(getActivity(), "home_action_menu_history");
	}
	
	@OnClick
	void onSettingsBtnClick(){
		SettingsActivity.start(getActivity());
		Analytics.onEvent(getActivity(), "home_action_menu_settings");
	}
	
    /**
     * Logs any extras, then passes every result, whatever its request code, to the login dialog if
     * one exists. Results that arrive before the first login tap are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(data != null){
    		Logger.debug(data.getExtras());
    	}
    	if(loginDialog != null){
    		loginDialog.onActivityResult(requestCode, resultCode, data);
    	}
    }
	
	/**
	 * A null bundle leaves the arguments unset instead of attaching an empty bundle; the
	 * no-argument overload takes this path.
	 */
	public static MyFragment newInstance(Bundle data){
		MyFragment fragment = new MyFragment();
		if(data != null){
			fragment.setArguments(data);
		}
		return fragment;
	}
	
	public static MyFragment newInstance(){
		return newInstance(null);
	}
}
