package com.avos.avoscloud.feedback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import java.io.File;
import java.util.Date;

/**
 * Stand-in for the LeanCloud feedback SDK's Comment: one text or image message of the feedback
 * thread, kept on the device by FeedbackThread.
 */
public class Comment {

    /**
     * Only the user's own comments exist: replies would come from the feedback service, which this
     * stand-in does not reach.
     */
    public enum CommentType { USER }

    private String content;
    private AVFile attachment;
    private Date createdAt;

    public Comment(String content) {
        this(content, null, new Date());
    }

    /**
     * The image is copied into the app's storage on the next sync.
     */
    public Comment(File image) throws AVException {
        this(null, new AVFile("file://" + image.getAbsolutePath()), new Date());
        if (!image.canRead()) {
            throw new AVException("Cannot read " + image, null);
        }
    }

    Comment(String content, AVFile attachment, Date createdAt) {
        this.content = content;
        this.attachment = attachment;
        this.createdAt = createdAt;
    }

    public String getContent() {
        return content;
    }

    public AVFile getAttachment() {
        return attachment;
    }

    void setAttachment(AVFile attachment) {
        this.attachment = attachment;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public CommentType getCommentType() {
        return CommentType.USER;
    }
}
