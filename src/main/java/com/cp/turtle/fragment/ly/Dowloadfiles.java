/*
 * Holds one device video entry: its file name, its length, whether a local copy exists and the
 * path of that copy. The entry can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: name, length,
 * flag, path.
 */
package com.cp.turtle.fragment.ly;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 下载文件的bean
 */

public class Dowloadfiles implements Parcelable {
    public String FileName;
    public long Filelength;
    public boolean isDowload;
    public String path;

    public Dowloadfiles() {
    }

    protected Dowloadfiles(Parcel in) {
        FileName = in.readString();
        Filelength = in.readLong();
        // The boolean is stored as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isDowload = in.readByte() != 0;
        path = in.readString();
    }

    public static final Creator<Dowloadfiles> CREATOR = new Creator<Dowloadfiles>() {
        @Override
        public Dowloadfiles createFromParcel(Parcel in) {
            return new Dowloadfiles(in);
        }

        @Override
        public Dowloadfiles[] newArray(int size) {
            return new Dowloadfiles[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Dowloadfiles))
            return false;

        Dowloadfiles downloads = (Dowloadfiles) o;

        // All four fields take part, so the same file before and after being marked downloaded
        // counts as two different items; hashCode uses the same fields so the two stay consistent.
        if (getFilelength() != downloads.getFilelength() || isDowload() != downloads.isDowload())
            return false;

        return Objects.equals(getFileName(), downloads.getFileName()) && Objects.equals(getPath(), downloads.getPath());

    }

    @Override
    public int hashCode() {
        return Objects.hash(getFileName(), getFilelength(), isDowload(), getPath());
    }

    public String getPath() {
        return path;
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public Dowloadfiles setPath(String path) {
        this.path = path;
        return this;
    }

    public String getFileName() {
        return FileName;
    }

    public Dowloadfiles setFileName(String fileName) {
        FileName = fileName;
        return this;
    }

    public long getFilelength() {
        return Filelength;
    }

    public Dowloadfiles setFilelength(long filelength) {
        Filelength = filelength;
        return this;
    }


    public boolean isDowload() {
        return isDowload;
    }

    public Dowloadfiles setDowload(boolean dowload) {
        isDowload = dowload;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FileName);
        dest.writeLong(Filelength);
        dest.writeByte((byte) (isDowload ? 1 : 0));
        dest.writeString(path);
    }
}
