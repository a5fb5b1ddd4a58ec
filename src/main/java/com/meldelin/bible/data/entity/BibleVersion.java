package com.meldelin.bible.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel fields are read in the same order they are written; changing one side alone corrupts
 * every later field.
 */
public class BibleVersion implements Parcelable {

    public int versionId;
    public String name;
    public String shortName;
    public long size;
    public long updateTime;
    public int status;
    public String filePath;

    public BibleVersion() {
    }

    protected BibleVersion(Parcel in) {
        versionId = in.readInt();
        name = in.readString();
        shortName = in.readString();
        size = in.readLong();
        updateTime = in.readLong();
        status = in.readInt();
        filePath = in.readString();
    }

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
     * Only status 0 or 1 counts as usable; any other value does not.
     */
    public boolean isUsable() {
        return status == 0 || status == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionId);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeLong(size);
        dest.writeLong(updateTime);
        dest.writeInt(status);
        dest.writeString(filePath);
    }
}
