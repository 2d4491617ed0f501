/*
 * A Parcelable record describing one data-resource update: a business code, current and new
 * version numbers, current and total sizes, download speed, a download status and a flag.
 * writeToParcel and the Parcel constructor must keep the same field order, because the parcel
 * carries no field names. The copy constructor duplicates every field.
 */
package com.coloros.sau.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DataresUpdateInfo implements Parcelable {
    public String busCode;
    public long currentSize;
    public long downloadSpeed;
    /**
     * A status of -1 marks an object built with the no-argument constructor; the Parcel and copy
     * constructors always overwrite it.
     */
    public int downloadStatus = -1;
    public int currentVersion;
    public int newVersion;
    public long totalSize;
    public int flag;

    public DataresUpdateInfo() {
    }

    /**
     * Reads one string, two ints, three longs, then two ints, matching writeToParcel exactly;
     * swapping any two reads shifts every later field.
     */
    protected DataresUpdateInfo(Parcel in) {
        busCode = in.readString();
        currentVersion = in.readInt();
        newVersion = in.readInt();
        currentSize = in.readLong();
        totalSize = in.readLong();
        downloadSpeed = in.readLong();
        downloadStatus = in.readInt();
        flag = in.readInt();
    }

    /**
     * Copies every field one by one. A null argument throws NullPointerException on the first
     * access.
     */
    public DataresUpdateInfo(DataresUpdateInfo info) {
        this.busCode = info.busCode;
        this.currentVersion = info.currentVersion;
        this.newVersion = info.newVersion;
        this.totalSize = info.totalSize;
        this.currentSize = info.currentSize;
        this.downloadSpeed = info.downloadSpeed;
        this.downloadStatus = info.downloadStatus;
        this.flag = info.flag;
    }

    /**
     * Android unparcels this class by looking up the public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new DataresUpdateInfoCreator();

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public String toString() {
        return "busCode=" + this.busCode + ", currentVersion=" + this.currentVersion + ", newVersion=" + this.newVersion + ", currentSize=" + this.currentSize + ", downloadSpeed=" + this.downloadSpeed + ", downloadStatus=" + this.downloadStatus + ", flag=" + this.flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.busCode);
        dest.writeInt(this.currentVersion);
        dest.writeInt(this.newVersion);
        dest.writeLong(this.currentSize);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.downloadSpeed);
        dest.writeInt(this.downloadStatus);
        dest.writeInt(this.flag);
    }
}
