// Stand-in for the COUI widget kit's COUIPopupListWindow: a PopupWindow listing PopupListItems
// (disabled rows greyed and not clickable, checked rows marked) by an anchor view; a row click goes to
// the item click listener.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class COUIPopupListWindow extends PopupWindow {

    private final Context mContext;
    private final ListView mListView;
    private final List<PopupListItem> mItemList = new ArrayList<>();
    private View mAnchorView;
    private int mMenuWidth;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public COUIPopupListWindow(Context context) {
        super(context);
        mContext = context;
        mListView = new ListView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(context.getResources().getDisplayMetrics().density * 12);
        mListView.setBackground(bg);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mOnItemClickListener != null && position < mItemList.size() && mItemList.get(position).isEnable()) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(mListView);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenuWidth = (int) (context.getResources().getDisplayMetrics().density * 160);
    }

    public void setItemList(List<? extends PopupListItem> itemList) {
        mItemList.clear();
        if (itemList != null) {
            mItemList.addAll(itemList);
        }
        mListView.setAdapter(new ArrayAdapter<PopupListItem>(mContext,
                android.R.layout.simple_list_item_checked, mItemList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
                PopupListItem item = getItem(position);
                view.setText(item.getTitle());
                view.setChecked(item.isChecked());
                view.setEnabled(item.isEnable());
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return getItem(position).isEnable();
            }
        });
    }

    public List<PopupListItem> getItemList() {
        return mItemList;
    }

    public void setDismissTouchOutside(boolean dismiss) {
        setOutsideTouchable(dismiss);
        setFocusable(dismiss);
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    public View getAnchorView() {
        return mAnchorView;
    }

    public void setMenuWidth(int width) {
        mMenuWidth = width;
    }

    public int getMenuWidth() {
        return mMenuWidth;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public ListView getListView() {
        return mListView;
    }

    public void show() {
        show(mAnchorView);
    }

    public void show(View anchor) {
        if (anchor == null) {
            return;
        }
        mAnchorView = anchor;
        setWidth(mMenuWidth);
        showAsDropDown(anchor);
    }
}
