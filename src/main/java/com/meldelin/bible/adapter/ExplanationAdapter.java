/*
 * Shows a list of commentaries, one row each, with the commentary content in the title text and
 * its author in the second text. setExplanations swaps the list without a redraw, and a null list
 * shows no rows.
 */
package com.meldelin.bible.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Commentary;
import com.meldelin.lib.widget.ViewFinder;

import java.util.List;

public class ExplanationAdapter extends BaseAdapter {

	private List<Commentary> explanations;

	@Override
	public Object getItem(int position) {
		return getExplanation(position);
	}

	public void setExplanations(List<Commentary> explanations) {
		this.explanations = explanations;
	}

	@Override
	public int getCount() {
		return explanations == null ? 0 : explanations.size();
	}

	public Commentary getExplanation(int location) {
		return explanations.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View view, ViewGroup parent) {
		if (view == null) {
			// A row is inflated only when none is recycled; both texts are overwritten on every
			// bind.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_explanation_list, parent, false);
		}

		// This reads the list directly, just like getExplanation, so location must be within
		// getCount.
		Commentary node = explanations.get(location);
		TextView title = ViewFinder.find(view, R.id.title_text);
		title.setText(node.getContent());
		TextView explanation = ViewFinder.find(view, R.id.explanation_text);
		explanation.setText(node.getAuthor());
		return view;
	}
}
