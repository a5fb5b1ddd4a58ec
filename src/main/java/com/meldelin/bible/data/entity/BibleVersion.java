/*
 * Plain data holder for one Bible version that Android can pass between components as a Parcel;
 * the Parcel constructor and writeToParcel share one fixed field order, and isUsable checks the
 * type code.
 */
package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BibleVersion implements Parcelable {

    public int id;
    public String title;
    public String content;
    public long size;
    public long updateTime;
    public int type;
    public String url;

    public BibleVersion() {
    }

    /**
     * Reads id, title, content, size, updateTime, type and url in the same order writeToParcel
     * writes them; changing either order without the other mixes up the fields.
     */
    protected BibleVersion(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        size = in.readLong();
        updateTime = in.readLong();
        type = in.readInt();
        url = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor; newArray
     * only allocates.
     */
    public static final Creator<BibleVersion> CREATOR = new Creator<BibleVersion>() {
        @Override
        public BibleVersion createFromParcel(Parcel in) {
            return new BibleVersion(in);
        }

        @Override
        public BibleVersion[] newArray(int size) {
            return new BibleVersion[size];
        }
    };

    /**
     * Only type 0 (text) or 1 (web page) counts as usable; any other value does not.
     */
    public boolean isUsable() {
        return type == 0 || type == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(size);
        dest.writeLong(updateTime);
        dest.writeInt(type);
        dest.writeString(url);
    }
}
