package com.coloros.shortcuts.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR of SceneServiceUtils$PersonalInfo: rebuilds it from a parcel in the order writeToParcel
 * wrote it.
 */
class PersonalInfoCreator implements Parcelable.Creator<SceneServiceUtils$PersonalInfo> {

    @Override
    public SceneServiceUtils$PersonalInfo createFromParcel(Parcel in) {
        return new SceneServiceUtils$PersonalInfo(in);
    }

    @Override
    public SceneServiceUtils$PersonalInfo[] newArray(int size) {
        return new SceneServiceUtils$PersonalInfo[size];
    }
}
