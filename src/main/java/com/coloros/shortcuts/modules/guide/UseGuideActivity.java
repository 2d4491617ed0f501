/*
 * Shows a two-page swipeable guide whose pages are inflated by a nested pager adapter, with a dot
 * indicator sized from that adapter's count. Before any resources are loaded, the base context is
 * replaced by one whose density makes the screen's shorter side 360 dp wide. The button clears the
 * stored privacy-dialog flag, forwards the incoming shortcut id to the main screen and finishes
 * this activity.
 */
package com.coloros.shortcuts.modules.guide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityUseGuideBinding;
import com.coloros.shortcuts.modules.main.MainActivity;
import com.coloros.shortcuts.utils.ActivityUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.PrefUtils;

/**
 * Shortcuts use guide activity.
 */
public class UseGuideActivity extends BaseViewModelActivity<BaseViewModel, ActivityUseGuideBinding> {

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the context here, before super stores it, makes later resource lookups and
        // inflation in this activity use the recomputed density.
        super.attachBaseContext(createDensityContext(context));
    }

    @Override
    public void setupViews() {
        // Defaults to 0 when the launching intent carries no id; the click listener below captures
        // the value and passes it on unchanged.
        int shortcutId = getIntent().getIntExtra("shortcut_id", 0);
        UseGuidePagerAdapter useGuidePagerAdapter = new UseGuidePagerAdapter();
        mDataBinding.viewPager.setAdapter(useGuidePagerAdapter);
        // The dot count comes from the adapter, so the indicator stays in step if the number of
        // pages changes.
        mDataBinding.pageIndicator.setDotsCount(useGuidePagerAdapter.getCount());
        mDataBinding.viewPager.addOnPageChangeListener(new UseGuidePageChangeListener(this));

        mDataBinding.button.setOnClickListener(view -> {
            // don't need show privacy dialog anymore
            PrefUtils.putValue("local_config", "privacy_dialog_should_show", false);
            Intent intent = new Intent(UseGuideActivity.this, MainActivity.class);
            intent.putExtra("shortcut_id", shortcutId);
            ActivityUtils.startActivity(UseGuideActivity.this, intent, false);
            // Finishing removes the guide from the back stack, so Back from the main screen does
            // not return here.
            finish();
        });
    }

    /**
     * According to the font of 360 width, reset the dpi
     * @param context base context
     * @return context using the recomputed density
     */
    public Context createDensityContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Set to 0 when the window manager cannot be obtained.
        configuration.densityDpi = computeDpiFor360Width(context);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 根据360宽度分辨率字体 强制修改dpi大小
     *
     * @param context context
     * @return dpi, or 0 if the window manager is unavailable
     */
    private static int computeDpiFor360Width(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = null;
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            LogUtils.e("UseGuideActivity", "get360WidthDpi: exception = " + e);
        }
        if (windowManager == null) {
            return 0;
        }

        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // Taking the shorter side gives the same result in portrait and landscape.
        int smallWidth = widthPixels > heightPixels ? heightPixels : widthPixels;

        //160 is the baseline density
        int dpi = (int) (smallWidth / 360f * 160);
        // Example: a 1080-pixel shorter side gives 1080 / 360 * 160 = 480 dpi, so 360 dp spans
        // that side; the int cast drops any fraction.
        return dpi;
    }

    @Override
    @NonNull
    protected Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_guide;
    }

    /**
     * PagerAdapter
     */
    public static class UseGuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Fixed at two pages: instantiateItem inflates the first layout for position 0 and the
            // second layout for any other position.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // This works because instantiateItem returns the inflated view itself as the page key.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.fragment_use_guide_one_instrction, container, false);
            } else {
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.fragment_use_guide_auto_instrction, container, false);
            }
            // The adapter has to attach the view itself, because inflate was called with
            // attachToRoot false.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page view returned by instantiateItem when the pager drops that page.
            container.removeView((View) object);
        }
    }
}
