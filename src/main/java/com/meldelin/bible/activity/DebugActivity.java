/*
 * Provides a debug screen with two maintenance jobs and a server-host switch. One job pages
 * through every Sentence row on a background AsyncTask, corrects the direction of Chinese
 * quotation marks in each sentence's Chinese text and writes each page back. The other copies the
 * user database file to an export location. The running flag makes both buttons refuse to start a
 * job while one is in progress. The host radio group and custom URL field read and write
 * DebugPrefs, so the chosen host type and URL persist between visits.
 */
package com.meldelin.bible.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.meldelin.bible.R;
import com.meldelin.bible.data.DaoManager;
import com.meldelin.bible.data.dao.SentenceDao;
import com.meldelin.bible.data.entity.Sentence;
import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.bible.helper.DebugPrefs;
import com.meldelin.lib.util.Logger;
import com.meldelin.lib.widget.ToastUtil;

import java.io.File;
import java.util.List;

public class DebugActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.debug_host_type_group)
    RadioGroup mHostTypeGroup;
    @BindView(R.id.debug_host_type_release)
    RadioButton mHostTypeReleaseRadio;
    @BindView(R.id.debug_host_type_debug)
    RadioButton mHostTypeDebugRadio;
    @BindView(R.id.debug_host_type_custom)
    RadioButton mHostTypeCustomRadio;
    @BindView(R.id.debug_host_type_custom_input)
    EditText mHostCustomInput;

    /**
     * Shared by both jobs. The verify task raises it in onPreExecute and lowers it in finishTask,
     * both of which run on the main thread.
     */
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ButterKnife.bind(this);
        setupHostRadios();
        refreshHostSettings();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    /**
     * infoText shows the start string before the work and the done string after it.
     */
    private class VerifyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            infoText.setText(R.string.start);
            running = true;
        }

        /**
         * Reads sentences in id order in pages of 1000, fixes each one and saves the page before
         * reading the next. The loop ends after the first page shorter than the limit: 2500 rows
         * load as 1000, 1000 and 500, while exactly 2000 rows need a third query that returns
         * none. A missing DAO yields null, which counts as 0 loaded and stops the loop at once.
         */
        @Override
        protected Void doInBackground(Void... params) {
            int position = 0;
            final int limit = 1000;
            int loaded;
            do {
                List<Sentence> sentences = loadSentences(DebugActivity.this, position, limit);
                loaded = 0;
                if (sentences != null) {
                    loaded = sentences.size();
                }
                for (int i = 0; i < loaded; i++) {
                    Sentence item = sentences.get(i);
                    item.setChineseSource(fixQuotes(item.getChineseSource()));
                }

                // The offsets stay valid after saving because only the text changes, not the id
                // order.
                position += loaded;
                Logger.debug("已经执行：" + position);
                saveSentences(DebugActivity.this, sentences);
            } while (loaded >= limit);
            return null;
        }

        // Turns Chinese quotation marks that point the wrong way into the matching opening or closing mark.
        private String fixQuotes(String sentence) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < sentence.length(); i++) {
                char c = sentence.charAt(i);
                // An opening mark becomes a closing one when it follows '。' or ends the string. A
                // closing mark becomes an opening one when it starts the string or follows an
                // ASCII or full-width colon. For example, a：”b“ becomes a：“b”.
                if (c == '“') {
                    if ((i > 0 && sentence.charAt(i - 1) == '。') || i == sentence.length() - 1) {
                        c = '”';
                    }
                } else if (c == '”') {
                    if (i == 0) {
                        c = '“';
                    } else {
                        char prev = sentence.charAt(i - 1);
                        if (prev == ':' || prev == '：') {
                            c = '“';
                        }
                    }
                }
                stringBuilder.append(c);
            }
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishTask(aVoid);
        }

        /**
         * Lowers the running flag, so either button can start a job again.
         */
        protected void finishTask(Void aVoid) {
            super.onPostExecute(aVoid);
            running = false;
            infoText.setText(R.string.done);
        }

        /**
         * Returns null when no DAO is available, and the caller treats that as an empty page.
         */
        private List<Sentence> loadSentences(Context context, int skip, int limit) {
            SentenceDao dao = DaoManager.getSentenceDao(context);
            if (dao == null) {
                return null;
            }
            return dao.queryBuilder()
                    .orderAsc(SentenceDao.Properties.id)
                    .offset(skip)
                    .limit(limit)
                    .list();
        }

        private void saveSentences(Context context, List<Sentence> sentences) {
            if (sentences == null) {
                return;
            }
            SentenceDao dao = DaoManager.getSentenceDao(context);
            if (dao == null) {
                return;
            }
            dao.updateInTx(sentences);
        }

    }

    @OnClick(R.id.verify_sentence_btn)
    void onVerifySentenceClick() {
        if (running) {
            Toast.makeText(this, R.string.debug_task_running, Toast.LENGTH_SHORT).show();
            return;
        }
        new VerifyTask().execute();
    }

    @OnClick(R.id.debug_export_db_btn)
    void onExportDbClick() {
        if (running) {
            Toast.makeText(this, R.string.debug_task_running, Toast.LENGTH_SHORT).show();
            return;
        }
        // The copy runs synchronously on the calling thread, so running is raised only around it.
        running = true;
        File dst = DbFileUtils.getExportFile(this, "user.db");
        DbFileUtils.copyFile(getDatabasePath("user.db"), dst);
        running = false;
        ToastUtil.show(R.string.done);
    }

    /**
     * Labels the release and debug radios with their fixed host addresses. It registers this
     * activity for check changes before refreshHostSettings first checks a radio.
     */
    private void setupHostRadios() {
        this.mHostTypeReleaseRadio.setText("https://api.host.example/");
        this.mHostTypeDebugRadio.setText("http://apitest.host.example/");
        this.mHostTypeGroup.setOnCheckedChangeListener(this);
    }

    // Host types: 0 = release, 1 = debug, 2 = custom
    private void refreshHostSettings() {
        // Checking a radio here fires onCheckedChanged, which stores the same type and refreshes
        // again. That second pass checks a radio that is already checked, which fires nothing, so
        // the cycle stops. A stored type outside 0 to 2 checks no radio and leaves the custom
        // field disabled.
        int currentHostType = DebugPrefs.getInstance().getHostType(this);
        if (currentHostType == 0) {
            this.mHostTypeReleaseRadio.setChecked(true);
        } else if (currentHostType == 1) {
            this.mHostTypeDebugRadio.setChecked(true);
        } else if (currentHostType == 2) {
            this.mHostTypeCustomRadio.setChecked(true);
        }
        // Setting this text triggers the bound text watcher, which writes the same URL back to
        // DebugPrefs.
        this.mHostCustomInput.setText(DebugPrefs.getInstance().getHostUrl(this));
        if (this.mHostTypeCustomRadio.isChecked()) {
            this.mHostCustomInput.setEnabled(true);
        } else {
            this.mHostCustomInput.setEnabled(false);
        }
    }


    /**
     * Maps the checked radio id to its host type and stores it, then refreshes so the custom
     * field's enabled state follows the choice.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == this.mHostTypeReleaseRadio.getId()) {
            DebugPrefs.getInstance().setHostType(this, 0);
        } else if (checkedId == this.mHostTypeDebugRadio.getId()) {
            DebugPrefs.getInstance().setHostType(this, 1);
        } else if (checkedId == this.mHostTypeCustomRadio.getId()) {
            DebugPrefs.getInstance().setHostType(this, 2);
        }
        refreshHostSettings();
    }

    /**
     * Saves after each edit, so the stored URL follows the field as the user types.
     */
    @OnTextChanged(R.id.debug_host_type_custom_input)
    void onCustomHostInputChanged() {
        String inputHost = this.mHostCustomInput.getText().toString();
        DebugPrefs.getInstance().setHostUrl(this, inputHost);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }
}
