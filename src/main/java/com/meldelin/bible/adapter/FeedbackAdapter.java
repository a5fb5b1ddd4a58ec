/*
 * Shows the comments of a feedback thread as a conversation, with user comments in one layout and
 * all other comments in another. The count and the items are read from the thread's comment list
 * on every call, so the adapter follows the thread without keeping its own list. Each row keeps a
 * FeedbackHolder in its tag that binds the text, an optional attached image loaded through
 * ImageLoader, and a relative timestamp. Tapping the image opens its cached file in an app that
 * can view images.
 */
package com.meldelin.bible.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelin.bible.R;
import com.meldelin.lib.util.Logger;

import java.io.File;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private FeedbackThread thread;

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public FeedbackAdapter(FeedbackThread thread) {
		this.thread = thread;
	}

	@Override
	public int getCount() {
        // The comment list is fetched on each call; a null list counts as zero rows.
        List<Comment> commentList = thread.getCommentsList();
		return commentList == null ? 0 : commentList.size();
	}

    public Comment getComment(int position) {
        return thread.getCommentsList().get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Comment node = getComment(position);
        // USER comments map to type 0 and every other comment type maps to 1, matching the two
        // layouts chosen in getView.
        return (node.getCommentType() == Comment.CommentType.USER) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int location, View view, ViewGroup parent) {
        FeedbackHolder holder = null;
		if (view == null) {
            // The layout is chosen by type only when inflating. A recycled view comes from the
            // same type's pool, so the holder in its tag always belongs to the matching layout.
            if (getItemViewType(location) == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_user_reply, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_dev_reply, parent, false);
            }
            holder = new FeedbackHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (FeedbackHolder) view.getTag();
        }

		holder.bind(getComment(location));
		return view;
	}

    private static class FeedbackHolder implements View.OnClickListener {
        private Context context;
        private TextView timestampText;
        private TextView contentText;
        private ImageView imageView;

        private Comment comment;

        FeedbackHolder(View convertView) {
            this.context = convertView.getContext();
            // Both layouts must contain these three ids, since one holder class serves both.
            contentText = convertView.findViewById(R.id.feedback_content);
            timestampText = convertView.findViewById(R.id.feedback_timestamp);
            imageView = convertView.findViewById(R.id.feedback_image);
        }

        public void bind(Comment comment) {
            this.comment = comment;

            // With an attachment URL, the text is hidden when the content is empty and the image
            // is shown and loaded. Without one, the text is shown and the image hidden. Every
            // branch sets both visibilities, so a recycled row keeps nothing from its previous
            // comment.
            if (comment.getAttachment() != null && !TextUtils.isEmpty(comment.getAttachment().getUrl())) {
                if (TextUtils.isEmpty(comment.getContent())) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(comment.getContent());
                }

                imageView.setVisibility(View.VISIBLE);
                String url = comment.getAttachment().getUrl();
                // The listener is reset on every bind, and the comment field was just replaced, so
                // a tap opens the current comment's attachment.
                imageView.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(url, imageView);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(comment.getContent());
                imageView.setVisibility(View.GONE);
            }

			// The absolute difference means a creation time slightly ahead of the device clock
			// also counts as recent. A comment from 45 seconds ago shows the just-now text, while
			// one from 5 minutes ago gets an abbreviated relative span.
			long diffTime = Math.abs(comment.getCreatedAt().getTime() - System.currentTimeMillis());
			if (diffTime < DateUtils.MINUTE_IN_MILLIS) {
				timestampText.setText(R.string.feedback_just_now);
			}
			else {
	            CharSequence timestamp = DateUtils.getRelativeTimeSpanString(comment.getCreatedAt().getTime(), System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL);
	            timestampText.setText(timestamp);
			}
        }

        @Override
        public void onClick(View v) {
            if (v == imageView) {
                openAttachment();
            }
        }

        /**
         * Only a file already in ImageLoader's disk cache is opened. If the image has not finished
         * caching, or the comment has no attachment, the tap does nothing.
         */
        private void openAttachment() {
            if (this.comment.getAttachment() == null || TextUtils.isEmpty(this.comment.getAttachment().getUrl())) {
                return;
            }

            String url = this.comment.getAttachment().getUrl();
            Logger.log(url);
            File cachedFile = getCachedFile(url);
            if (cachedFile == null || !cachedFile.exists()) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(cachedFile), "image/*");
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If no installed app can show the image, startActivity throws; the error is logged
            // and the tap is otherwise ignored.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        private File getCachedFile(String url) {
            return ImageLoader.getInstance().getDiskCache().get(url);
        }
    }
}
