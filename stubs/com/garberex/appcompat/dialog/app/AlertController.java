// Stand-in for the COUI widget kit's AlertController (the kit's copy of AndroidX's alert controller,
// which AndroidX keeps package-private): builds an alert dialog's content in its window: icon and
// title (or a custom title), message, a list or a custom view, and up to three buttons. A button click
// runs its listener (or sends its message) and then dismisses the dialog. AlertParams collects a
// builder's settings and applies them to a controller.
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class AlertController {

    private static final int MSG_DISMISS_DIALOG = 1;

    protected final Context mContext;
    protected final DialogInterface mDialogInterface;
    protected final Window mWindow;
    private final Handler mHandler;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mCustomTitleView;
    private View mView;
    private int mViewLayoutResId;
    private boolean mViewSpacingSpecified;
    private int mViewSpacingLeft;
    private int mViewSpacingTop;
    private int mViewSpacingRight;
    private int mViewSpacingBottom;
    private int mIconId;
    private Drawable mIcon;
    private int mButtonPanelLayoutHint;

    ListView mListView;
    ListAdapter mAdapter;
    int mCheckedItem = -1;

    private final CharSequence[] mButtonText = new CharSequence[3];
    private final Message[] mButtonMessage = new Message[3];
    private final Drawable[] mButtonIcon = new Drawable[3];
    private final Button[] mButtons = new Button[3];
    private ScrollView mScrollView;
    private ImageView mIconView;

    public AlertController(Context context, DialogInterface di, Window window) {
        mContext = context;
        mDialogInterface = di;
        mWindow = window;
        mHandler = new ButtonHandler(di);
    }

    private static final class ButtonHandler extends Handler {
        private final WeakReference<DialogInterface> mDialog;

        ButtonHandler(DialogInterface dialog) {
            // The handler is bound to the main looper, so button listeners and dismissal run on
            // the main thread in this stub; AndroidX's handler uses the looper of the thread that
            // creates the controller.
            super(Looper.getMainLooper());
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DialogInterface.BUTTON_POSITIVE || msg.what == DialogInterface.BUTTON_NEGATIVE
                    || msg.what == DialogInterface.BUTTON_NEUTRAL) {
                ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
            } else if (msg.what == MSG_DISMISS_DIALOG) {
                ((DialogInterface) msg.obj).dismiss();
            }
        }
    }

    private static int index(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setCustomTitle(View customTitleView) {
        mCustomTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setView(int layoutResId) {
        mView = null;
        mViewLayoutResId = layoutResId;
        mViewSpacingSpecified = false;
    }

    public void setView(View view) {
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = false;
    }

    public void setView(View view, int left, int top, int right, int bottom) {
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = left;
        mViewSpacingTop = top;
        mViewSpacingRight = right;
        mViewSpacingBottom = bottom;
    }

    /**
     * The hint is only stored here and nothing in this stub reads it; AndroidX uses the side hint
     * to choose its side-by-side button panel layout when the theme supplies one.
     */
    public void setButtonPanelLayoutHint(int layoutHint) {
        mButtonPanelLayoutHint = layoutHint;
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,
            Message msg, Drawable icon) {
        if (msg == null && listener != null) {
            msg = mHandler.obtainMessage(whichButton, listener);
        }
        int i = index(whichButton);
        mButtonText[i] = text;
        mButtonMessage[i] = msg;
        mButtonIcon[i] = icon;
    }

    public void setIcon(int resId) {
        mIcon = null;
        mIconId = resId;
        if (mIconView != null) {
            mIconView.setImageResource(resId);
            mIconView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        mIconId = 0;
        if (mIconView != null) {
            mIconView.setImageDrawable(icon);
            mIconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        }
    }

    public int getIconAttributeResId(int attrId) {
        TypedValue out = new TypedValue();
        mContext.getTheme().resolveAttribute(attrId, out, true);
        return out.resourceId;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * An unknown button constant throws IllegalArgumentException here, through index; AndroidX's
     * getButton returns null for it instead.
     */
    public Button getButton(int whichButton) {
        return mButtons[index(whichButton)];
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    /** Builds the dialog's views from what was set and puts them in the window. */
    public void installContent() {
        // This stub builds every view in code inside a plain vertical LinearLayout, unlike
        // AndroidX, which inflates its alert layout from the theme and fills in the title,
        // content, custom and button panels of that layout.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(24);
        root.setPadding(0, pad, 0, dp(8));

        if (mCustomTitleView != null) {
            detach(mCustomTitleView);
            root.addView(mCustomTitleView);
        } else if (!TextUtils.isEmpty(mTitle) || mIcon != null || mIconId != 0) {
            // An icon with no title still gets a title bar in this stub; AndroidX hides the whole
            // title panel, icon included, when the title is empty.
            LinearLayout titleBar = new LinearLayout(mContext);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            titleBar.setPadding(pad, 0, pad, dp(8));
            mIconView = new ImageView(mContext);
            if (mIcon != null) {
                mIconView.setImageDrawable(mIcon);
            } else if (mIconId != 0) {
                mIconView.setImageResource(mIconId);
            } else {
                mIconView.setVisibility(View.GONE);
            }
            mIconView.setPaddingRelative(0, 0, dp(8), 0);
            titleBar.addView(mIconView);
            TextView title = new TextView(mContext);
            title.setId(androidx.appcompat.R.id.alertTitle);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleBar.addView(title);
            root.addView(titleBar);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            mScrollView = new ScrollView(mContext);
            TextView message = new TextView(mContext);
            message.setId(android.R.id.message);
            message.setText(mMessage);
            message.setPadding(pad, 0, pad, dp(8));
            mScrollView.addView(message);
            root.addView(mScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        // This stub adds the list even when a message is set, so both are shown; in AndroidX the
        // list takes the message's place only when there is no message, so a message keeps the
        // list from showing.
        if (mListView != null && mAdapter != null) {
            mListView.setAdapter(mAdapter);
            if (mCheckedItem > -1) {
                mListView.setItemChecked(mCheckedItem, true);
                mListView.setSelection(mCheckedItem);
            }
            root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        View custom = mView;
        if (custom == null && mViewLayoutResId != 0) {
            custom = LayoutInflater.from(mContext).inflate(mViewLayoutResId, root, false);
        }
        if (custom != null) {
            detach(custom);
            FrameLayout frame = new FrameLayout(mContext);
            frame.setId(android.R.id.custom);
            if (mViewSpacingSpecified) {
                frame.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
            }
            frame.addView(custom);
            root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttonBar = new LinearLayout(mContext);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(dp(12), dp(4), dp(12), 0);
        int[] order = {2, 1, 0};
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        int[] ids = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
        boolean anyButton = false;
        for (int i : order) {
            Button button = new Button(mContext, null, android.R.attr.borderlessButtonStyle);
            button.setId(ids[i]);
            mButtons[i] = button;
            if (TextUtils.isEmpty(mButtonText[i]) && mButtonIcon[i] == null) {
                button.setVisibility(View.GONE);
            } else {
                anyButton = true;
                button.setText(mButtonText[i]);
                if (mButtonIcon[i] != null) {
                    button.setCompoundDrawablesRelativeWithIntrinsicBounds(mButtonIcon[i], null, null, null);
                }
            }
            final int idx = i;
            button.setOnClickListener(v -> {
                if (mButtonMessage[idx] != null) {
                    Message.obtain(mButtonMessage[idx]).sendToTarget();
                }
                mHandler.obtainMessage(MSG_DISMISS_DIALOG, mDialogInterface).sendToTarget();
            });
            buttonBar.addView(button);
        }
        if (anyButton) {
            root.addView(buttonBar);
        }
        mWindow.setContentView(root);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A builder's settings, applied to a controller by apply. */
    public static class AlertParams {
        public final Context mContext;
        public final LayoutInflater mInflater;
        public int mIconId = 0;
        public Drawable mIcon;
        public int mIconAttrId = 0;
        public CharSequence mTitle;
        public View mCustomTitleView;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public Drawable mPositiveButtonIcon;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public Drawable mNegativeButtonIcon;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public Drawable mNeutralButtonIcon;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        public int mViewLayoutResId;
        public View mView;
        public int mViewSpacingLeft;
        public int mViewSpacingTop;
        public int mViewSpacingRight;
        public int mViewSpacingBottom;
        public boolean mViewSpacingSpecified = false;
        public boolean[] mCheckedItems;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        public int mCheckedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public boolean mForceInverseBackground;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        public boolean mRecycleOnMeasure = true;

        public AlertParams(Context context) {
            mContext = context;
            mCancelable = true;
            mInflater = LayoutInflater.from(context);
        }

        public void apply(AlertController dialog) {
            if (mCustomTitleView != null) {
                dialog.setCustomTitle(mCustomTitleView);
            } else {
                if (mTitle != null) {
                    dialog.setTitle(mTitle);
                }
                if (mIcon != null) {
                    dialog.setIcon(mIcon);
                }
                if (mIconId != 0) {
                    dialog.setIcon(mIconId);
                }
                if (mIconAttrId != 0) {
                    dialog.setIcon(dialog.getIconAttributeResId(mIconAttrId));
                }
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mPositiveButtonText != null || mPositiveButtonIcon != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener,
                        null, mPositiveButtonIcon);
            }
            if (mNegativeButtonText != null || mNegativeButtonIcon != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener,
                        null, mNegativeButtonIcon);
            }
            if (mNeutralButtonText != null || mNeutralButtonIcon != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener,
                        null, mNeutralButtonIcon);
            }
            if (mItems != null || mCursor != null || mAdapter != null) {
                createListView(dialog);
            }
            if (mView != null) {
                if (mViewSpacingSpecified) {
                    dialog.setView(mView, mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
                } else {
                    dialog.setView(mView);
                }
            } else if (mViewLayoutResId != 0) {
                dialog.setView(mViewLayoutResId);
            }
        }

        private void createListView(final AlertController dialog) {
            final ListView listView = new ListView(mContext);
            ListAdapter adapter;
            if (mIsMultiChoice) {
                if (mCursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(mContext,
                            android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, mItems) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            if (mCheckedItems != null && mCheckedItems[position]) {
                                listView.setItemChecked(position, true);
                            }
                            return view;
                        }
                    };
                } else {
                    adapter = new SimpleCursorAdapter(mContext, android.R.layout.simple_list_item_multiple_choice,
                            mCursor, new String[]{mLabelColumn}, new int[]{android.R.id.text1}, 0) {
                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            super.bindView(view, context, cursor);
                            int col = cursor.getColumnIndexOrThrow(mIsCheckedColumn);
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(col) == 1);
                        }
                    };
                }
            } else {
                int layout = mIsSingleChoice ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                if (mCursor != null) {
                    adapter = new SimpleCursorAdapter(mContext, layout, mCursor, new String[]{mLabelColumn},
                            new int[]{android.R.id.text1}, 0);
                } else if (mAdapter != null) {
                    adapter = mAdapter;
                } else {
                    adapter = new ArrayAdapter<>(mContext, layout, android.R.id.text1, mItems);
                }
            }
            dialog.mAdapter = adapter;
            dialog.mCheckedItem = mCheckedItem;
            if (mOnClickListener != null) {
                listView.setOnItemClickListener((parent, v, position, id) -> {
                    mOnClickListener.onClick(dialog.mDialogInterface, position);
                    if (!mIsSingleChoice) {
                        dialog.mDialogInterface.dismiss();
                    }
                });
            } else if (mOnCheckboxClickListener != null) {
                listView.setOnItemClickListener((parent, v, position, id) -> {
                    if (mCheckedItems != null) {
                        mCheckedItems[position] = listView.isItemChecked(position);
                    }
                    mOnCheckboxClickListener.onClick(dialog.mDialogInterface, position,
                            listView.isItemChecked(position));
                });
            }
            if (mOnItemSelectedListener != null) {
                listView.setOnItemSelectedListener(mOnItemSelectedListener);
            }
            if (mIsSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (mIsMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            dialog.mListView = listView;
        }
    }
}
