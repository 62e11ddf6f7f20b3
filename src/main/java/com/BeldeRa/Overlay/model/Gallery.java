/*
 * A Parcelable record of one saved picture: a number, its last-modified time, its file path and
 * the grid selection flag, so it can travel in Intents and Bundles.
 */
package com.BeldeRa.Overlay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved picture of the app's folder; isSelected marks it in the gallery grid.
 */
public class Gallery implements Parcelable {
    private int id;
    private long lastModified;
    private String imgPath;
    public boolean isSelected;

    public Gallery(int id, long lastModified, String imgPath) {
        this.id = id;
        this.lastModified = lastModified;
        this.imgPath = imgPath;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other scrambles the values.
     */
    protected Gallery(Parcel in) {
        id = in.readInt();
        lastModified = in.readLong();
        imgPath = in.readString();
        isSelected = in.readByte() != 0;
    }

    public String getImgPath() {
        return imgPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(lastModified);
        dest.writeString(imgPath);
        // The flag travels as a byte, 1 for true and 0 for false; reading treats any non-zero byte
        // as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}
