/*
 * Shows every one-instruction template as a row with an add button. onCreate sets up the list and
 * then observes three values from OneInstructionCenterViewModel. The data value replaces the whole
 * adapter list, savedPosition redraws a single row, and savedId shows a snack bar whose action
 * opens MainActivity with the new id under "jump_to_one_id". A row's add button calls addShortcut
 * on the view model; the view model then marks the item added and posts its position, which
 * rebinds that row in its disabled state. init is called only after all observers are registered.
 */
package com.coloros.shortcuts.modules.oneinstruction.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ColorLinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.helper.ClickGuard;
import com.coloros.shortcuts.base.BaseViewHolder;
import com.coloros.shortcuts.base.BaseViewModelActivity;
import com.coloros.shortcuts.databinding.ActivityOneInstructionCenterBinding;
import com.coloros.shortcuts.databinding.ItemAllOneInstructionBinding;
import com.coloros.shortcuts.framework.db.repository.OneInstructionRepository;
import com.coloros.shortcuts.modules.main.MainActivity;
import com.coloros.shortcuts.utils.ActivityUtils;
import com.coloros.shortcuts.utils.IconLoader;
import com.coloros.shortcuts.widget.ShortcutSnackBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部一键指令
 *
 */
public class OneInstructionCenterActivity
        extends BaseViewModelActivity<OneInstructionCenterViewModel, ActivityOneInstructionCenterBinding> {

    /**
     * Created once in onCreate; its list is swapped wholesale whenever the view model posts data.
     */
    private AllOneAdapter mAdapter;
    /**
     * Reused for every save; each new id only replaces its text and action before showing it
     * again.
     */
    private ShortcutSnackBar snackBar;

    public static void launch(Context context) {
        Intent intent = new Intent(context, OneInstructionCenterActivity.class);
        ActivityUtils.startActivity(context, intent, false);
    }

    @NonNull
    @Override
    protected Class<OneInstructionCenterViewModel> getViewModelClass() {
        return OneInstructionCenterViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(mBinding.recyclerView, R.string.activity_title_all_one_instruction);
        mBinding.recyclerView.setLayoutManager(new ColorLinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        mAdapter = new AllOneAdapter();
        mBinding.recyclerView.setAdapter(mAdapter);

        observe(mViewModel.getData(), data -> mAdapter.setData(data));
        observe(mViewModel.getSavedPosition(), position -> {
            // init seeds -1, so the first value after opening redraws nothing. Only a real index,
            // such as 2 for the third row, triggers a single-row refresh.
            if (position >= 0) {
                mAdapter.notifyItemChanged(position);
            }
        });
        snackBar = new ShortcutSnackBar(this);
        // The action lambda captures this emission's id, so "go view" always targets the
        // instruction saved most recently.
        observe(mViewModel.getSavedId(), id -> {
            snackBar.setText(R.string.had_add_snackbar);
            snackBar.setAction(R.string.go_view, () -> {
                Intent intent = new Intent(OneInstructionCenterActivity.this, MainActivity.class);
                intent.putExtra("jump_to_one_id", id);
                ActivityUtils.startActivity(OneInstructionCenterActivity.this, intent, false);
            });
            snackBar.show(mBinding.getRoot());
        });
        mViewModel.init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (snackBar != null && snackBar.isShowing()) {
            snackBar.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_instruction_center;
    }

    /**
     * Plain list adapter over repository items; each row's state comes from the item's added flag
     * at bind time.
     */
    static class AllOneAdapter extends RecyclerView.Adapter<AllOneViewHolder> {

        private List<OneInstructionRepository.OneInstructionItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull AllOneViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the given list reference rather than a copy and redraws every row, because the old
         * and new lists are not compared.
         */
        public void setData(List<OneInstructionRepository.OneInstructionItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AllOneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AllOneViewHolder(BaseViewHolder.inflate(parent, R.layout.item_all_one_instruction));
        }
    }

    static class AllOneViewHolder extends BaseViewHolder<ItemAllOneInstructionBinding> {
        /**
         * One guard per holder; the add request is sent only when isFastClick returns false.
         */
        ClickGuard clickGuard = new ClickGuard("AllOneViewHolder");

        AllOneViewHolder(@NonNull ViewDataBinding dataBinding) {
            super(dataBinding);
        }

        /**
         * Added items get a grey, disabled button. Otherwise the button is enabled and its
         * listener is replaced on every bind, so a recycled holder always captures its current
         * item.
         */
        void bind(OneInstructionRepository.OneInstructionItem item) {
            Context context = mBinding.addButton.getContext();
            IconLoader.loadIcon(context, item.shortcut.getRealIcon(), mBinding.icon);
            mBinding.name.setText(item.shortcut.getRealName());
            mBinding.des.setText(item.shortcut.getDescription());
            if (item.added) {
                mBinding.addButton.setText(R.string.center_had_add);
                mBinding.addButton.setTextColor(context.getColor(R.color.color_BBC0CB));
                mBinding.addButton.setEnabled(false);
            } else {
                mBinding.addButton.setText(R.string.center_add);
                mBinding.addButton.setTextColor(context.getColor(R.color.color_fff));
                mBinding.addButton.setEnabled(true);
                mBinding.addButton.setOnClickListener(v -> {
                    if (!clickGuard.isFastClick()) {
                        // Looks up OneInstructionCenterViewModel from the button's context. The
                        // row flips to "added" only after the background insert succeeds and
                        // savedPosition triggers notifyItemChanged.
                        getViewModel(v.getContext(), OneInstructionCenterViewModel.class).addShortcut(item);
                    }
                });
            }
        }
    }
}
