/*
 * Shows a scrollable list of Wi-Fi networks, Bluetooth devices or installed apps so the user can
 * pick one or several for an auto-instruction setting. Each onStart calls ChoiceViewModel.init,
 * which loads the list in the background and posts the results to LiveData observed in onCreate.
 * ChoiceAdapter renders a header row plus item rows, and a row click reports the new state to the
 * view model through updateSelection. In multiple-choice mode the toolbar save item follows the
 * view model's save state and commits the choices, while in single-choice mode a row click saves
 * and finishes at once.
 */
package com.coloros.shortcuts.modules.autoinstruction.type;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityChoiceBinding;
import com.coloros.shortcuts.databinding.ItemChoiceBinding;
import com.coloros.shortcuts.databinding.ItemChoiceTitleBinding;
import com.coloros.shortcuts.utils.CollectionUtils;
import com.coloros.shortcuts.utils.IconLoader;
import com.garberex.appcompat.checkbox.COUICheckBox;

import java.util.ArrayList;
import java.util.List;

public class ChoiceActivity extends BaseViewModelActivity<ChoiceViewModel, ActivityChoiceBinding> {

    private Toolbar mToolbar;
    /**
     * Created once in onCreate and handed each complete list posted by the view model.
     */
    private ChoiceAdapter mAdapter;

    @NonNull
    @Override
    protected Class<ChoiceViewModel> getViewModelClass() {
        return ChoiceViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.toolbar);
        // The override below pads the list by the app bar's height so the first row is not hidden
        // under it.
        setupContentLayout(binding.root, R.string.activity_choose_wifi_title);
        mToolbar.setIsTitleCenterStyle(true);

        binding.choiceList.setLayoutManager(new ColorLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new ChoiceAdapter();
        binding.choiceList.setAdapter(mAdapter);

        // 加载中
        binding.loading.setVisibility(View.VISIBLE);
        // The loading view stays visible until the first list arrives; a null or empty list swaps
        // the list for the empty view.
        observe(viewModel.getLiveData(), list -> {
            binding.loading.setVisibility(View.GONE);
            if (CollectionUtils.isEmpty(list)) {
                binding.choiceList.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setData(list);
                binding.choiceList.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);
            }
        });
        // The view model posts true when there is no setting model to edit and after every save,
        // so both cases close the screen.
        observe(viewModel.getIsFinish(), isFinish -> {
            if (isFinish) {
                finish();
            }
        });
        observe(viewModel.getTitle(), s -> mToolbar.setTitle(s));
        // Only 1 (Wi-Fi) and 2 (Bluetooth) have empty-state art; the app list posts 3, which
        // returns early and keeps the layout's default empty image and text.
        observe(viewModel.getType(), type -> {
            int emptyIcon;
            int emptyTip;
            switch (type) {
                case 1:
                    emptyIcon = R.drawable.icon_no_wifi;
                    emptyTip = R.string.no_wlan_connection_record;
                    break;
                case 2:
                    emptyIcon = R.drawable.icon_no_bt;
                    emptyTip = R.string.no_bt_connection_record;
                    break;
                default:
                    return;
            }
            binding.emptyImage.setImageResource(emptyIcon);
            binding.emptyText.setText(emptyTip);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbar.inflateMenu(R.menu.edit_auto_instruction);
        // LiveData gives a new observer its latest value, so the save item picks up the state init
        // already set even if the menu is created later.
        observe(viewModel.getMenuSaveState(), state -> updateSaveMenuItem(state));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // In single-choice mode the save item is hidden and disabled, because the choice
                // is saved straight from the row click.
                if (!viewModel.isSingleChoice()) {
                    viewModel.save();
                }
                break;

            case R.id.cancel:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the list and re-applies the
        // stored selection.
        viewModel.init();
    }

    /**
     * 调整内容视图和appbar的位置。
     *
     * @param target 适当内容视图的位置
     * @param resId  标题字符串资源id
     */
    @Override
    protected void setupContentLayout(ViewGroup target, int resId) {
        setupToolbar(findViewById(R.id.toolbar), resId);
        final ColorAppBarLayout appBar = findViewById(R.id.appBarLayout);
        if (appBar != null) {
            // 内容区域下移，动态调整
            // 使用post在on measure之后处理，不然拿不到 measure 之前为 0
            appBar.post(() -> {
                int offset = appBar.getMeasuredHeight();
                target.setPadding(0, offset, 0, 0);
                // Without clipping to padding, rows can scroll up into the padded area behind the
                // app bar instead of being cut off at its edge.
                target.setClipToPadding(false);
                // 当是 RecyclerView 时，需要还原一个位置
                if (target instanceof RecyclerView) {
                    target.scrollBy(0, -offset);
                }
            });
            // 状态栏添加
            View statusBar = getStatusBarView();
            // Inserting at index 0 makes the status bar view the app bar's first child.
            appBar.addView(statusBar, 0, statusBar.getLayoutParams());
        }
        ViewCompat.setNestedScrollingEnabled(target, true);
    }

    private void updateSaveMenuItem(ChoiceViewModel.SaveState state) {
        // Before the menu is inflated the item is null and the state is ignored.
        MenuItem itemSave = binding.toolbarLayout.toolbar.getMenu().findItem(R.id.save);
        if (itemSave != null) {
            switch (state) {
                case INVISIBILITY:
                    // Clearing the title and disabling the item is how this state hides save.
                    itemSave.setTitle("");
                    itemSave.setEnabled(false);
                    break;
                case ENABLE:
                    itemSave.setEnabled(true);
                    break;
                case DISABLE:
                    itemSave.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses view type 2 for the header row and 1 for every choice row.
     */
    public static class ChoiceAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private List<ChoiceViewModel.ChoiceItem> mData = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position) {
            // Header holders get no binding because their layout has no per-item data.
            if (baseViewHolder instanceof ChoiceViewHolder) {
                ((ChoiceViewHolder) baseViewHolder).bindData(mData.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mData.get(position).isTitle ? 2 : 1;
        }

        public void setData(List<ChoiceViewModel.ChoiceItem> data) {
            // Keeps the caller's list without copying it and redraws every row.
            mData = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // Any type other than 1 gets a header holder.
            if (type == 1) {
                return new ChoiceViewHolder(BaseViewHolder.inflate(viewGroup, R.layout.item_choice));
            } else {
                return new ChoiceTitleViewHolder(BaseViewHolder.inflate(viewGroup, R.layout.item_choice_title));
            }
        }
    }

    /**
     * Binds one choice row; the selection is read from and written to ChoiceViewModel rather than
     * kept on the item.
     */
    public static class ChoiceViewHolder extends BaseViewHolder<ItemChoiceBinding> {

        private ChoiceViewModel.ChoiceItem mData;

        ChoiceViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
        }

        void bindData(ChoiceViewModel.ChoiceItem data) {
            mData = data;
            binding.name.setText(mData.mName);
            // App items carry a Drawable icon shown large, while Wi-Fi and Bluetooth items carry a
            // drawable resource id shown small; IconLoader receives either one.
            if (mData.isApp) {
                binding.smallIconContainer.setVisibility(View.GONE);
                binding.largeIconContainer.setVisibility(View.VISIBLE);
                IconLoader.load(binding.getRoot().getContext(), mData.mIcon, binding.largeIcon);
            } else {
                binding.smallIconContainer.setVisibility(View.VISIBLE);
                binding.largeIconContainer.setVisibility(View.GONE);
                IconLoader.load(binding.getRoot().getContext(), mData.mIcon, binding.smallIcon);
            }
            ChoiceViewModel viewModel = getViewModel(binding.getRoot().getContext(), ChoiceViewModel.class);
            binding.radioButton.setVisibility(mData.mIsSingleChoice ? View.VISIBLE : View.GONE);
            binding.checkbox.setVisibility(mData.mIsSingleChoice ? View.GONE : View.VISIBLE);
            // Selection is matched by value alone, so two rows with equal values show the same
            // state.
            boolean isSelected = viewModel.isValueSelected(mData.mValue);
            // 2 为选中状态，0 为未选中状态
            binding.checkbox.setState(isSelected ? COUICheckBox.SELECT_ALL : COUICheckBox.SELECT_NONE);
            binding.radioButton.setChecked(isSelected);
            // The click flips the widget, then reports the new state: an unchecked checkbox gives
            // isSelect false, is set to SELECT_ALL and sends selected=true. In single-choice mode
            // this call saves and closes the screen.
            binding.getRoot().setOnClickListener(v -> {
                boolean isSelect;
                if (mData.mIsSingleChoice) {
                    isSelect = binding.radioButton.isChecked();
                    binding.radioButton.setChecked(!isSelect);
                } else {
                    isSelect = binding.checkbox.getState() == COUICheckBox.SELECT_ALL;
                    binding.checkbox.setState(isSelect ? COUICheckBox.SELECT_NONE : COUICheckBox.SELECT_ALL);
                }
                viewModel.updateSelection(mData.mName, mData.mValue, !isSelect);
            });
        }
    }

    /**
     * Header row with a static layout and nothing to bind.
     */
    public static class ChoiceTitleViewHolder extends BaseViewHolder<ItemChoiceTitleBinding> {
        ChoiceTitleViewHolder(@NonNull ViewDataBinding binding) {
            super(binding);
        }
    }
}
