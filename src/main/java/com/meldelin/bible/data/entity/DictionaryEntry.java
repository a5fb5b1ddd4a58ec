/*
 * Dictionary entry for one word, kept as a raw JSON string and decoded lazily. The first call to
 * any derived getter runs parse, which turns rawJson into a JSONObject (rebuilding non-JSON text
 * through SentenceCodec first) and fills the definition, url and pronunciation fields plus a
 * multi-line explanation built from the "p" array. The parsed flag limits this to one run per
 * instance. Only word and rawJson are parceled, so a received entry parses again on demand.
 */
package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meldelin.bible.data.dict.SentenceCodec;
import com.meldelin.lib.util.JsonArrayUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryEntry implements Parcelable {

    private String word;

    /**
     * raw json string
     */
    private String rawJson;

    /**
     * Becomes true once parse has run, even when rawJson was null or could not be parsed, so a
     * failed parse is not retried and the derived fields stay null.
     */
    private boolean parsed = false;

    private String explanation;

    private String definition;

    private String url;

    private String phonetic;

    private String ukPron;

    private String usPron;

    private String otherPron;

    public DictionaryEntry() {
    }

    public DictionaryEntry(String word, String rawJson) {
        this.word = word;
        this.rawJson = rawJson;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getRawJson() {
        return rawJson;
    }

    /**
     * Does not reset parsed, so replacing rawJson after a getter has already parsed leaves the
     * earlier derived values in place.
     */
    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getExplanation() {
        if (!parsed) {
            parse();
        }
        return explanation;
    }

    public String getDefinition() {
        if (!parsed) {
            parse();
        }
        return definition;
    }

    public String getUrl() {
        if (!parsed) {
            parse();
        }
        return url;
    }

    public String getPhonetic() {
        if (!parsed) {
            parse();
        }
        return phonetic;
    }

    /**
     * Returns the same value as getExplanation.
     */
    public String getMeaning() {
        return getExplanation();
    }

    public String getUkPron() {
        if (!parsed) {
            parse();
        }
        return ukPron;
    }

    public String getUsPron() {
        if (!parsed) {
            parse();
        }
        return usPron;
    }

    public String getOtherPron() {
        if (!parsed) {
            parse();
        }
        return otherPron;
    }

    private void parse() {
        // With a null rawJson nothing is decoded; parsed still becomes true and every derived
        // field stays null.
        if (rawJson != null) {
            JSONObject json = null;
            boolean success = true;
            try {
                json = new JSONObject(rawJson);
            } catch (JSONException e) {
                success = false;
            }
            // Text that is not a JSON object is passed with the word and "en" to
            // SentenceCodec.buildJson, and the result replaces rawJson, so later getRawJson calls
            // and parceling see the rebuilt string. If that still fails to parse, json stays null
            // and buildExplanation returns null.
            if (!success) {
                rawJson = SentenceCodec.buildJson(word, rawJson, "en");
                try {
                    json = new JSONObject(rawJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            explanation = buildExplanation(json);
        }
        parsed = true;
    }

    /**
     * 读取 w、d、u、ph_new、ph_en、ph_am、ph_other 字段，并把 p 数组中的释义拼接成多行文本
     */
    private String buildExplanation(JSONObject json) {
        if (json == null) {
            return null;
        }
        // word is taken from "w" only when the entry was built without one; optString yields an
        // empty string for missing keys, so absent fields become "" rather than null.
        if (TextUtils.isEmpty(word)) {
            word = json.optString("w");
        }
        definition = json.optString("d");
        url = json.optString("u");
        phonetic = json.optString("ph_new");
        ukPron = json.optString("ph_en");
        usPron = json.optString("ph_am");
        otherPron = json.optString("ph_other");
        StringBuilder builder = new StringBuilder();

        // Example: p = [{s:"n", t:[{m:[{c:"a"},{c:"b"}]}]}, {s:"", t:[{m:[{c:"c"}]}]}] gives "n.
        // a; b" then a newline and six spaces before "c", because the untyped second entry is
        // padded when pLen is 2.
        JSONArray pJsonArray = json.optJSONArray("p");
        int pLen = JsonArrayUtil.length(pJsonArray);
        for (int i = 0; i < pLen; i++) {
            if (i != 0) {
                builder.append("\n");
            }
            // optJSONObject returns null for items that are not objects, so every element of "p",
            // "t" and "m" is expected to be a JSON object.
            JSONObject pObject = pJsonArray.optJSONObject(i);
            String sType = pObject.optString("s");
            if (!TextUtils.isEmpty(sType)) {
                builder.append(sType);
                builder.append(".");
                // Pads after "s." so types of one to four characters line up in a six-column
                // prefix; for example, "n." gets four spaces and "adj." gets two. Longer types get
                // no padding.
                if (sType.length() == 1) {
                    builder.append("    ");
                } else if (sType.length() == 2) {
                    builder.append("   ");
                } else if (sType.length() == 3) {
                    builder.append("  ");
                } else if (sType.length() == 4) {
                    builder.append(" ");
                }
            } else {
                // Entries with no type get six spaces only when there are several entries,
                // keeping them aligned with the typed ones.
                if (pLen > 1) {
                    builder.append("      ");
                }
            }
            // Each further "t" item starts a new line with no type prefix, while the "m" meanings
            // inside one item are joined with "; ".
            JSONArray jsonArray = pObject.optJSONArray("t");
            for (int j = 0; j < JsonArrayUtil.length(jsonArray); j++) {
                if (j != 0) {
                    builder.append("\n");
                }
                JSONObject object = jsonArray.optJSONObject(j);
                JSONArray mArray = object.optJSONArray("m");
                for (int k = 0; k < JsonArrayUtil.length(mArray); k++) {
                    if (k != 0) {
                        builder.append("; ");
                    }
                    JSONObject mObject = mArray.optJSONObject(k);
                    builder.append(mObject.optString("c"));
                }
            }
        }
        return builder.toString();
    }


    // for parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only word and rawJson are written; parsed and the derived fields are rebuilt on the
        // receiving side by parse.
        dest.writeString(word);
        dest.writeString(rawJson);
    }

    public static final Creator<DictionaryEntry> CREATOR = new Creator<DictionaryEntry>() {
        @Override
        public DictionaryEntry createFromParcel(Parcel source) {
            DictionaryEntry entry = new DictionaryEntry();
            entry.setWord(source.readString());
            entry.setRawJson(source.readString());
            return entry;
        }

        @Override
        public DictionaryEntry[] newArray(int size) {
            return new DictionaryEntry[size];
        }
    };
}
