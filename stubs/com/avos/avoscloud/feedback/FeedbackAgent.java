package com.avos.avoscloud.feedback;

import android.content.Context;

/**
 * Stand-in for the LeanCloud feedback SDK's FeedbackAgent: hands out the device's one feedback
 * thread, read from where FeedbackThread keeps it.
 */
public class FeedbackAgent {

    private Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public FeedbackThread getDefaultThread() {
        return new FeedbackThread(context);
    }
}
