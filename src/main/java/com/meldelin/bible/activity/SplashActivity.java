package com.meldelin.bible.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.bible.helper.PermissionHelper;
import com.meldelin.bible.helper.ResourceCopier;

import java.util.Set;

/**
 * Launcher: asks for the permissions, copies the bundled databases out of the assets when they
 * are missing or not yet recorded for this version, then opens the home screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prepareDatabases runs only through this callback, so the database copy waits for the
        // permission request to be handled.
        PermissionHelper.getInstance().requestPermissions(this, new Runnable() {
            @Override
            public void run() {
                prepareDatabases();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can match the result to its request and run the stored callback.
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the callback held by the shared helper instance, so it does not keep this activity
        // after it is destroyed.
        PermissionHelper.getInstance().clearCallback();
    }

    private void prepareDatabases() {
        // The copy reads and writes whole database files, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ResourceCopier.needsResourceCopy(SplashActivity.this)) {
                    Set<String> copied = DbFileUtils.copyDbAssets(SplashActivity.this, null);
                    // A null set means the asset listing failed; nothing is recorded then, so the
                    // next start tries again.
                    if (copied != null) {
                        ResourceCopier.markCopied(SplashActivity.this, copied);
                    }
                }
                // openMain starts an activity, so it goes back to the main thread. It is reached
                // whether the copy ran, was skipped or failed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openMain();
                    }
                });
            }
        }).start();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finished so that back from the home screen does not return to the splash.
        finish();
    }
}
