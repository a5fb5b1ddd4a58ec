package com.meldelin.bible.network;

import com.meldelin.lib.util.AsyncFlags;
import com.meldelin.lib.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Receives a response body as text. Every method runs on the main thread; onFinish comes last,
 * after either onSuccess or onError.
 */
public class TextCallback implements Callback {

    protected void onSuccess(String body) {
    }

    protected void onError(Exception e) {
        Logger.error(e);
    }

    protected void onFinish() {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A status outside 2xx is an error, whatever the body says.
            if (response.isSuccessful()) {
                // string() reads the whole body into memory; an IOException while reading goes to
                // onError, like a network failure.
                deliver(response.body().string(), null);
            } else {
                deliver(null, new IOException("HTTP " + response.code()));
            }
        } catch (IOException e) {
            deliver(null, e);
        } finally {
            // Runs on every path, so a non-2xx body that is never read is still released.
            response.close();
        }
    }

    private void deliver(final String body, final Exception error) {
        // Posted even when already on the main thread. onFinish runs after whichever of onSuccess
        // or onError ran, so it sees the finished state.
        AsyncFlags.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    onSuccess(body);
                } else {
                    onError(error);
                }
                onFinish();
            }
        });
    }
}
