/*
 * Pages through a list of books in a ViewPager, starting at a given index, and keeps the title bar
 * showing the current book's localized title. start writes the books and start index as intent
 * extras, and onCreate reads them once. The pager listener bound by ButterKnife calls
 * onPageSelected, which refreshes the title on each page change.
 */
package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.meldelin.bible.R;
import com.meldelin.bible.adapter.ChapterPagerAdapter;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.lib.util.ListUtils;

import java.util.List;

public class ChapterListActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ChapterPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        ButterKnife.bind(this);
        readArguments(getIntent().getExtras());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The adapter is created and attached only once. The books are then handed over and the pager
     * moves to startPosition, which getInt gives as 0 when the extra is missing.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        List<Book> bibles = bundle.getParcelableArrayList("bible_list");
        int startPosition = bundle.getInt("bible_position");

        if (pagerAdapter == null) {
            pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }

        pagerAdapter.setBooks(bibles);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(startPosition);
        // The title is set directly, so it is correct from the start without relying on a
        // page-change callback.
        updateTitle(startPosition);
    }

    @OnPageChange(R.id.view_pager)
    void onPageSelected(int position) {
        updateTitle(position);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        finish();
    }

    private void updateTitle(int position) {
        Book book = pagerAdapter.getBook(position);
        // A null book clears the title rather than leaving the previous one.
        if (book == null) {
            titleText.setText("");
        } else {
            titleText.setText(book.getLocalizedTitle());
        }
    }

    /**
     * The extra needs an ArrayList of Parcelable books, so the list is converted first.
     * startPosition selects the first page shown.
     */
    public static void start(Context context, List<Book> books, int startPosition) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putParcelableArrayListExtra("bible_list", ListUtils.toArrayList(books));
        intent.putExtra("bible_position", startPosition);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            //Notice: Flag is necessary if you want to start activity from context other than activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
