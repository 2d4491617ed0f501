/*
 * Shows a list of shortcuts, each with an add button. onCreate wires the list view to
 * ShortcutAdapter and observes three streams from the view model: the full list, a changed row
 * position and the id of a newly inserted shortcut. A tap on a row's add button goes to the same
 * view model, which saves off the main thread. It then posts the row position to refresh and the
 * id that shows a snackbar linking to the main screen. viewModel.init runs after the observers are
 * in place, and refreshItem ignores its initial -1 position.
 */
package com.coloros.shortcuts.ui.manual.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvofen.support.widget.snackbar.ColorSnackBar;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.common.ClickFilter;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityOneInstructionCenterBinding;
import com.coloros.shortcuts.databinding.ItemOneKeyCenterBinding;
import com.coloros.shortcuts.framework.db.repository.ShortcutRepository;
import com.coloros.shortcuts.ui.MainActivity;
import com.coloros.shortcuts.utils.ActivityLauncher;
import com.coloros.shortcuts.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MoreManualShortcutActivity
        extends BaseViewModelActivity<MoreManualShortcutViewModel, ActivityOneInstructionCenterBinding> {

    private ShortcutAdapter adapter;

    /**
     * Builds an explicit intent with no extras and starts it through ActivityLauncher.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MoreManualShortcutActivity.class);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(dataBinding.recyclerView, R.string.activity_title_all_one_instruction);
        dataBinding.recyclerView.setLayoutManager(new ColorLinearLayoutManager(this, ColorLinearLayoutManager.VERTICAL, false));
        adapter = new ShortcutAdapter();
        dataBinding.recyclerView.setAdapter(adapter);
        // Observers are registered before init so that the loaded list and the initial -1 position
        // reach the screen.
        observe(viewModel.getShortcuts(), this::showList);
        observe(viewModel.getPositionLiveData(), this::refreshItem);
        observe(viewModel.getAddedIdLiveData(), this::showAddedSnackBar);
        viewModel.init();
    }

    private void showList(List<ShortcutRepository.ShortcutItem> items) {
        adapter.setData(items);
    }

    /**
     * -1 is the view model's initial value and also what indexOf yields for an item not in the
     * list, so negative positions skip the refresh.
     */
    private void refreshItem(Integer position) {
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The id value itself is not used; any posted id shows the same snackbar for 2000 ms.
     */
    private void showAddedSnackBar(Long aLong) {
        ColorSnackBar snackBar = ColorSnackBar.make(dataBinding.getRoot(),
                getString(R.string.had_add_snackbar), 2000);
        snackBar.setOnAction(R.string.go_view, this::openMainTab);
        snackBar.show();
    }

    /**
     * Opens the main screen with target_tab_id 0; the view passed in by the snackbar action is not
     * used.
     */
    private void openMainTab(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("target_tab_id", 0);
        ActivityLauncher.startActivity(this, intent, false);
    }

    @NonNull
    @Override
    protected Class<MoreManualShortcutViewModel> getViewModelClass() {
        return MoreManualShortcutViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_instruction_center;
    }

    /**
     * The adapter keeps the list given to setData by reference. The view model later sets
     * item.added on these same objects, so one notifyItemChanged redraws the row in its new state.
     */
    static class ShortcutAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<ShortcutRepository.ShortcutItem> items = new ArrayList<>();

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(BaseViewHolder.inflate(parent, R.layout.item_one_key_center));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces the whole list and redraws every row, with no diffing.
         */
        public void setData(List<ShortcutRepository.ShortcutItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Row holder that fills the item views and forwards add taps to the view model.
     */
    private static class ItemViewHolder extends BaseViewHolder<ItemOneKeyCenterBinding> {

        /**
         * Each holder has its own filter, so rapid taps on the same row are dropped; the time
         * threshold is set inside ClickFilter.
         */
        ClickFilter clickFilter = new ClickFilter("AllOneViewHolder");

        ItemViewHolder(@NonNull ViewDataBinding dataBinding) {
            super(dataBinding);
        }

        /**
         * Both branches set the text, color and enabled state because holders are recycled between
         * rows. The click listener is only set in the not-added branch, and there the disabled
         * button blocks any listener left from an earlier row.
         */
        void bind(ShortcutRepository.ShortcutItem item) {
            Context context = itemBinding.btAdd.getContext();
            ImageLoader.loadIcon(context, item.shortcut.getRealIcon(), itemBinding.icon);
            itemBinding.name.setText(item.shortcut.getRealName());
            itemBinding.des.setText(item.shortcut.getDescription());
            if (item.added) {
                itemBinding.btAdd.setText(R.string.center_had_add);
                itemBinding.btAdd.setTextColor(context.getColor(R.color.color_BBC0CB));
                itemBinding.btAdd.setEnabled(false);
            } else {
                itemBinding.btAdd.setText(R.string.center_add);
                itemBinding.btAdd.setTextColor(context.getColor(R.color.color_fff));
                itemBinding.btAdd.setEnabled(true);
                itemBinding.btAdd.setOnClickListener(v -> onAddClick(item, v));
            }
        }

        private void onAddClick(ShortcutRepository.ShortcutItem item, View view) {
            if (clickFilter.isFastClick()) return;
            // Obtains the view model through the view's context instead of holding a reference to
            // it.
            getViewModel(view.getContext(), MoreManualShortcutViewModel.class).addShortcut(item);
        }
    }
}
