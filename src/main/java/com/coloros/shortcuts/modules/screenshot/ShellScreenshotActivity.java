/*
 * Screen that shows either a guide image or a picture picked from the gallery against a chosen
 * background color, and saves the result. The view model delivers DisplayResult through
 * getPictureLiveData. The observer decides guide mode from the current state's display key,
 * recolors the bars and toolbar, shows the drawable, enables or disables the save menu, and keeps
 * the picture rect for touch hit-testing. Picking and saving both go through a storage permission
 * request first; the gallery result returns in onActivityResult under request code 16. Back and
 * cancel outside guide mode return to the guide by setting the picture to "guide_bitmap_key". Any
 * save outcome arriving through getLoadingLiveData closes the progress dialog and finishes the
 * activity.
 */
package com.coloros.shortcuts.modules.screenshot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.dialog.app.ColorRotatingSpinnerDialog;
import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BasePermisionActivity;
import com.coloros.shortcuts.databinding.ActivityShellScreenshotBinding;
import com.coloros.shortcuts.utils.AnalyticsUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ScreenUtils;
import com.coloros.shortcuts.utils.ThreadUtils;
import com.coloros.shortcuts.utils.ToastUtils;
import com.coloros.shortcuts.widget.OverlaySnackBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShellScreenshotActivity
        extends BasePermisionActivity<ShellScreenshotViewModel, ActivityShellScreenshotBinding>
        implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "Screenshot_ShellScreenshotActivity";

    private ColorRotatingSpinnerDialog progressDialog;

    /**
     * Starts true, so before the first picture arrives, back exits and onGlobalLayout measures
     * guideView.
     */
    private boolean isGuideMode = true;

    /**
     * Rect of the current state's picture within pictureView; null until the first picture result
     * arrives.
     */
    private Rect displayRect;

    /**
     * Recorded on each ACTION_DOWN and read by onClick, so a tap on pictureView outside the image
     * does nothing.
     */
    private boolean touchInImage = false;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        super.initViews();
        // toolbar
        setupToolbar(binding.root, R.string.one_screenshot_with_case);
        binding.setClickHandler(this);
        binding.setIsGuide(isGuideMode);
        binding.whiteColorView.setForeground(getDrawable(R.drawable.selector_foreground_ring));
        binding.pictureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Fires on every layout pass, so the view model always has the current size of the active
        // view.
        binding.pictureView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Returns false so the normal click still follows. This listener only records whether the
        // down point lies in displayRect; with no rect yet, touchInImage keeps its previous value.
        binding.pictureView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (displayRect != null) {
                    touchInImage = displayRect.contains((int) motionEvent.getX(),
                            (int) motionEvent.getY());
                }
            }
            return false;
        });

        observe(viewModel.getPictureLiveData(), result -> {
            if (result != null) {
                LogUtils.d(TAG, "onChanged setDisplay");
                // Mode is set first because showDisplay branches on it. updateSaveMenu runs after
                // updateStatusBar because it reads the status bar color that updateStatusBar sets.
                isGuideMode = viewModel.stateManager.getCurrentState()
                        .getDisplayModel().getKey().equals("guide_bitmap_key");
                updateStatusBar(result);
                showDisplay(result);
                updateSaveMenu(!isGuideMode);

                binding.setIsGuide(isGuideMode);

                // The current state's rect is kept for hit testing, so it follows the shown
                // picture and view size.
                DisplayState displayState = viewModel.stateManager.getCurrentState();
                if (displayState != null) {
                    displayRect = displayState.getDisplayRect();
                }
            } else {
                LogUtils.e(TAG, "DisplayResult result is null");
            }
        });
        // Dismisses and finishes on every result, including failure or null. Only a successful
        // result with a uri logs the color and schedules the snackbar.
        observe(viewModel.getLoadingLiveData(), result -> {
            if (result != null && result.getUri() != null && result.isSuccess()) {
                Map<String, String> map = new HashMap<>();
                final int OTHER_COLOR = 3;
                final int WHITE_COLOR = 1;
                final int BLACK_COLOR = 2;

                // Color codes are 1 for white, 2 for black and 3 otherwise, which also covers
                // transparent and a missing picture result.
                int modeType = OTHER_COLOR;
                DisplayResult displayResult = viewModel.getPictureLiveData().getValue();
                if (displayResult != null) {
                    if (displayResult.getBackgroundColor() == Color.WHITE) {
                        modeType = WHITE_COLOR;
                    } else if (displayResult.getBackgroundColor() == Color.BLACK) {
                        modeType = BLACK_COLOR;
                    }
                }
                map.put("color", String.valueOf(modeType));
                AnalyticsUtils.onEvent("event_save_succeed", map);
                // The snackbar uses the application context, so it can still appear 500 ms later,
                // after this activity has finished.
                ThreadUtils.postDelayed(() -> showSavedSnackBar(result.getUri()), 500L);
            }
            dismissProgress();
            finish();
        });
    }

    @NonNull
    @Override
    protected Class<ShellScreenshotViewModel> getViewModelClass() {
        return ShellScreenshotViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shell_screenshot;
    }

    /**
     * Request code 16 is the one onActivityResult matches. A failure to start the picker, such as
     * no activity handling ACTION_PICK, is only logged.
     */
    final void pickPicture() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 16);
        } catch (Exception e) {
            LogUtils.e(TAG, "getPictureFromGallery error: ", e);
        }
    }

    /**
     * Asks for read and write storage with an explanatory dialog; PickPicturePermissionCallback
     * receives the outcome.
     */
    private void getPicture() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String title = getString(R.string.gui_storage_dialog_title);
        String msg = getString(R.string.storage_dialog_message);
        checkAndRequestPermissions(permissions, new PickPicturePermissionCallback(this), title, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a code 16 result with RESULT_OK and a non-null uri changes the displayed picture; a
        // cancelled pick leaves the screen as it was.
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                LogUtils.d(TAG, "request picture uri " + uri);
                if (uri != null) {
                    viewModel.setDisplayPicture(uri);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Outside guide mode, back does not leave. It reloads the guide key, and the picture
        // observer then switches isGuideMode back to true.
        if (isGuideMode) {
            super.onBackPressed();
        } else {
            viewModel.setDisplayPicture(Uri.parse("guide_bitmap_key"));
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; otherwise the same dialog is kept
     * for showProgress to reuse.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Created once, lazily, and made non-cancelable so a back press cannot dismiss it mid-save.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ColorRotatingSpinnerDialog(this);
            progressDialog.setTitle(R.string.saving);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * On success the drawable goes to guideView's background in guide mode, or into pictureView
     * otherwise. A fallback drawable always goes to pictureView and toasts only when the fallback
     * was not expected. No drawable at all just toasts.
     */
    private void showDisplay(@NonNull DisplayResult result) {
        if (result.isSuccess()) {
            if (isGuideMode) {
                binding.guideView.setBackground(result.getDrawable());
            } else {
                binding.pictureView.setImageDrawable(result.getDrawable());
                AnalyticsUtils.onSimpleEvent("event_enter_photosee");
            }
        } else if (result.hasFallback()) {
            binding.pictureView.setImageDrawable(result.getDrawable());
            if (!result.isFallbackExpected()) {
                ToastUtils.showToast(R.string.screenshot_get_picture_fail);
            }
        } else {
            ToastUtils.showToast(R.string.screenshot_get_picture_fail);
        }
    }

    /**
     * Static and built on the application context, so it does not hold the finished activity.
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context.
     */
    private static void showSavedSnackBar(Uri uri) {
        final Context context = BaseApplication.getContext();
        new OverlaySnackBar(context, R.style.AppDialogAlertTheme)
                .setText(R.string.screenshot_case_save)
                .setAction(R.string.go_view, v -> {
                    AnalyticsUtils.onSimpleEvent("event_click_watch");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setDataAndType(uri, "image/*");
                    context.startActivity(i);
                })
                .show();
    }

    /**
     * addPhotoView and pictureView both start a pick, pictureView only when the last press was
     * inside the image. Every other view is treated as a color swatch: the ring moves to the
     * clicked swatch, and setDisplayColor receives background then title color. For example, black
     * gives (BLACK, WHITE) and logs color "2"; an unknown view falls back to white with code 3.
     */
    public void onClick(View view) {
        if (view == binding.addPhotoView || view == binding.pictureView) {
            if (view == binding.pictureView && !touchInImage) {
                return;
            }
            getPicture();
            if (view == binding.addPhotoView) {
                AnalyticsUtils
                        .onSimpleEvent("event_click_addphoto");
            }
        } else {
            binding.whiteColorView
                    .setForeground(view == binding.whiteColorView ? getDrawable(
                            R.drawable.selector_foreground_ring) : null);
            binding.blackColorView
                    .setForeground(view == binding.blackColorView ? getDrawable(
                            R.drawable.selector_foreground_ring) : null);
            binding.transparentColorView
                    .setForeground(view == binding.transparentColorView ? getDrawable(
                            R.drawable.selector_foreground_ring) : null);
            if (view == binding.whiteColorView) {
                viewModel.setDisplayColor(Color.WHITE, Color.BLACK);
            } else if (view == binding.blackColorView) {
                viewModel.setDisplayColor(Color.BLACK, Color.WHITE);
            } else if (view == binding.transparentColorView) {
                viewModel.setDisplayColor(Color.TRANSPARENT, Color.BLACK);
            } else {
                viewModel.setDisplayColor(Color.WHITE, Color.BLACK);
            }
            Map<String, String> map = new HashMap<>();
            final int OTHER_COLOR = 3;
            final int WHITE_COLOR = 1;
            final int BLACK_COLOR = 2;

            int modeType = OTHER_COLOR;
            if (view == binding.whiteColorView) {
                modeType = WHITE_COLOR;
            } else if (view == binding.blackColorView) {
                modeType = BLACK_COLOR;
            }
            map.put("color", String.valueOf(modeType));
            if (isGuideMode) {
                AnalyticsUtils.onEvent("event_click_every_color_addpage", map);
            } else {
                AnalyticsUtils.onEvent("event_click_every_color_watchpage", map);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation bar color is fixed once at creation; it is not touched by later background
        // changes.
        getWindow().setNavigationBarColor(getColor(R.color.screen_shot_navigation_bar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before inflating so repeated calls do not duplicate the save and cancel
        // items on the toolbar.
        binding.toolbar.getMenu().clear();
        binding.toolbar.inflateMenu(R.menu.edit_auto_instruction);
        // 设置菜单项点击监听事件
        binding.toolbar.setOnMenuItemClickListener((MenuItem item) -> {
            switch (item.getItemId()) {
                case R.id.save: {
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    String title = getString(R.string.gui_storage_dialog_title);
                    String msg = getString(R.string.storage_dialog_message);
                    // Saving waits for storage permission; SavePermissionCallback handles what
                    // happens once it is granted or refused.
                    checkAndRequestPermissions(permissions, new SavePermissionCallback(this), title, msg);
                }
                break;

                case R.id.cancel:
                    // Cancel mirrors back: it leaves from the guide page, or returns from a
                    // picture to the guide.
                    if (isGuideMode) {
                        AnalyticsUtils
                                .onSimpleEvent("event_click_cancel_addpage");
                        finish();
                    } else {
                        AnalyticsUtils
                                .onSimpleEvent("event_click_cancel_watchpage");
                        viewModel.setDisplayPicture(Uri.parse("guide_bitmap_key"));
                    }
                    break;

                default:
                    break;
            }
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cached pictures are evicted off the main thread once the screen is gone.
        ThreadUtils.runInBackground(() -> PictureCache.getInstance().evictAll());
    }

    @Override
    public void onGlobalLayout() {
        // Reports the size of whichever view the current mode shows.
        if (isGuideMode) {
            viewModel.setDisplaySize(binding.guideView.getWidth(),
                    binding.guideView.getHeight());
        } else {
            viewModel.setDisplaySize(binding.pictureView.getWidth(),
                    binding.pictureView.getHeight());
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved key may be a gallery uri or the guide key; either is reloaded through
        // setDisplayPicture.
        String uri = savedInstanceState.getString("display_model_uri");
        if (uri != null) {
            viewModel.setDisplayPicture(Uri.parse(uri));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // If there is no current state or model, the exception is logged and no key is stored, so
        // restore skips reloading.
        try {
            outState.putString("display_model_uri", viewModel.stateManager.getCurrentState().getDisplayModel().getKey());
        } catch (Exception e) {
            LogUtils.e(TAG, "onSaveInstanceState uri e " + e.getMessage());
        }
    }

    //Utils
    private void updateStatusBar(@NonNull DisplayResult result) {
        // Without a success or fallback there is no drawable, so the current colors are left
        // unchanged.
        if (!result.isSuccess() && !result.hasFallback()) {
            return;
        }
        int color = result.getBackgroundColor();
        int titleColor = result.getTitleColor();

        binding.toolbar.setTitleTextColor(titleColor);
        // This color is overwritten below: only a black background keeps a black status bar, and
        // any other color makes it transparent over the root background.
        getWindow().setStatusBarColor(color);
        if (color == Color.TRANSPARENT) {
            binding.root
                    .setBackground(getResources().getDrawable(R.drawable.transparent_background,
                            null));
        } else {
            binding.root
                    .setBackgroundColor(color);
        }
        // Black leaves out the light-status-bar flag so icons stay light. Other colors set it for
        // dark icons; for example, white gives dark icons, a transparent status bar and a white
        // root.
        if (color == Color.BLACK) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.BLACK);
        } else {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void setupToolbar(ViewGroup root, @StringRes int title) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The root parameter is unused; views are found by id instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setTitle(title);
        toolbar.setIsTitleCenterStyle(true);

        ColorAppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        if (appBarLayout != null) {
            // Content is laid out under the status bar (LAYOUT_FULLSCREEN), so this padding keeps
            // the toolbar below it.
            appBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbar.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A null argument is ignored. The save item is enabled only when showing a picture, and its
     * title is tinted by state.
     */
    public void updateSaveMenu(Boolean isToSpecificPage) {
        if (null == isToSpecificPage) {
            return;
        }
        MenuItem menuItem = binding.toolbar.getMenu().findItem(R.id.save);
        if (null != menuItem) {
            menuItem.setEnabled(isToSpecificPage);
            int statusBarColor = getWindow().getStatusBarColor();
            int titleColor = isToSpecificPage ? getColor(
                    R.color.shell_screenshot_save_menu_enable_color) : getColor(
                    R.color.shell_screenshot_save_menu_disable_color);
            // updateStatusBar leaves the status bar BLACK only for a black background, which gets
            // its own disabled color.
            if (statusBarColor == Color.BLACK) {
                titleColor = isToSpecificPage ? getColor(
                        R.color.shell_screenshot_save_menu_enable_color) : getColor(
                        R.color.shell_screenshot_save_menu_black_ground_disable_color);
            }
            menuItem.setTitle(buildTitleSpan(menuItem.getTitle(), titleColor));
        }

    }

    private SpannableStringBuilder buildTitleSpan(CharSequence title, int tintColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder(title);
        // A tint of 0, which is also Color.TRANSPARENT, leaves the title unspanned. Otherwise one
        // span covers the whole title.
        if (tintColor != 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(tintColor);
            sb.setSpan(foregroundColorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
