// Stand-in for the COUI widget kit's PopupListItem: one row of a popup list (title, enabled, checked).
package com.garberex.appcompat.poplist;

public class PopupListItem {

    private String mTitle;
    private boolean mEnable = true;
    private boolean mIsChecked;

    public PopupListItem(String title, boolean enable) {
        mTitle = title;
        mEnable = enable;
    }

    public PopupListItem(String title, boolean enable, boolean isChecked) {
        this(title, enable);
        mIsChecked = isChecked;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public static class Builder {
        private String mTitle;
        private boolean mEnable = true;
        private boolean mIsChecked;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setIsEnable(boolean enable) {
            mEnable = enable;
            return this;
        }

        public Builder setIsChecked(boolean checked) {
            mIsChecked = checked;
            return this;
        }

        public Builder reset() {
            mTitle = null;
            mEnable = true;
            mIsChecked = false;
            return this;
        }

        public PopupListItem build() {
            return new PopupListItem(mTitle, mEnable, mIsChecked);
        }
    }
}
