/*
 * Carries four strings, a home address, a home Wi-Fi name, a company address and a company Wi-Fi
 * name, across component boundaries as a Parcelable.
 */
package com.coloros.shortcuts.utils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SceneServiceUtils$PersonalInfo implements Parcelable {

        /**
         * The framework uses this creator to rebuild instances when it unparcels this type.
         */
        public static final Parcelable.Creator<SceneServiceUtils$PersonalInfo> CREATOR =
                new PersonalInfoCreator();

        // 家的地址
        String mHomeAddress;

        // 家的WiFi名称
        String mHomeWifiName;

        // 公司的地址
        String mCompanyAddress;

        // 公司的WiFi名称
        String mCompanyWifiName;

        public SceneServiceUtils$PersonalInfo() {
        }

        @NonNull
        @Override
        public String toString() {
            return "PersonalInfo{" +
                    "mHomeAddress=" + mHomeAddress +
                    ", mHomeWifiName=" + mHomeWifiName +
                    ", mCompanyAddress=" + mCompanyAddress +
                    ", mCompanyWifiName=" + mCompanyWifiName + "}";
        }

        @Override
        public int describeContents() {
            // 0 means the contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reading constructor field for field; because all four
            // values are strings, swapping two lines on one side silently moves values between
            // fields.
            dest.writeString(mHomeAddress);
            dest.writeString(mHomeWifiName);
            dest.writeString(mCompanyAddress);
            dest.writeString(mCompanyWifiName);
        }

        /**
         * Reads the fields back in the order they were written; a null string written with
         * writeString comes back as null from readString.
         */
        protected SceneServiceUtils$PersonalInfo(Parcel in) {
            this.mHomeAddress = in.readString();
            this.mHomeWifiName = in.readString();
            this.mCompanyAddress = in.readString();
            this.mCompanyWifiName = in.readString();
        }
    }
