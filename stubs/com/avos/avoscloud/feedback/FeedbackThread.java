package com.avos.avoscloud.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the LeanCloud feedback SDK's FeedbackThread. Instead of a feedback server, the
 * thread is kept on the device: the contact and the comments (text, image url, time) as JSON in the
 * SharedPreferences file "feedback_thread", and each image copied into files/feedback_images.
 * sync() saves the comments added since the last sync, or else reads the thread back.
 */
public class FeedbackThread {

    public interface SyncCallback {
        void onCommentsSend(List<Comment> list, AVException e);
        void onCommentsFetch(List<Comment> list, AVException e);
    }

    private Context context;
    private SharedPreferences prefs;
    private List<Comment> comments = new ArrayList<>();
    private List<Comment> unsent = new ArrayList<>();

    FeedbackThread(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("feedback_thread", Context.MODE_PRIVATE);
        comments = load();
    }

    public String getContact() {
        return prefs.getString("contact", null);
    }

    public void setContact(String contact) {
        prefs.edit().putString("contact", contact).apply();
    }

    public void add(Comment comment) {
        comments.add(comment);
        unsent.add(comment);
    }

    public List<Comment> getCommentsList() {
        return comments;
    }

    /**
     * Unlike the LeanCloud SDK, whose sync talks to the feedback server, this sync never leaves
     * the device. It calls back at once on the calling thread: onCommentsSend when comments were
     * added, otherwise onCommentsFetch with only what this device saved earlier.
     */
    public void sync(SyncCallback callback) {
        if (unsent.isEmpty()) {
            comments = load();
            callback.onCommentsFetch(comments, null);
            return;
        }
        List<Comment> sent = new ArrayList<>(unsent);
        AVException error = null;
        try {
            for (Comment comment : sent) {
                if (comment.getAttachment() != null) {
                    comment.setAttachment(new AVFile(keepImage(comment.getAttachment().getUrl())));
                }
                unsent.remove(comment);
            }
        } catch (IOException e) {
            // The comment whose image failed stays waiting for the next sync.
            error = new AVException("Cannot keep image", e);
        }
        save();
        callback.onCommentsSend(sent, error);
    }

    private String keepImage(String url) throws IOException {
        File dir = new File(context.getFilesDir(), "feedback_images");
        File source = new File(Uri.parse(url).getPath());
        dir.mkdirs();
        File kept = new File(dir, System.currentTimeMillis() + "_" + source.getName());
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(kept);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return Uri.fromFile(kept).toString();
    }

    /**
     * Writes the comments already sent; those still waiting are not kept.
     */
    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Comment comment : comments) {
                if (unsent.contains(comment)) {
                    continue;
                }
                JSONObject json = new JSONObject();
                json.put("content", comment.getContent());
                json.put("image", comment.getAttachment() == null ? null : comment.getAttachment().getUrl());
                json.put("time", comment.getCreatedAt().getTime());
                array.put(json);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("comments", array.toString()).apply();
    }

    private List<Comment> load() {
        List<Comment> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString("comments", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String image = json.optString("image", null);
                list.add(new Comment(json.optString("content", null),
                        image == null ? null : new AVFile(image), new Date(json.getLong("time"))));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        list.addAll(unsent);
        return list;
    }
}
