// Stand-in for the COUI widget kit's COUIFragmentStateAdapter: AndroidX's FragmentStateAdapter for
// COUIViewPager2. Each page is a container view; when it is shown, the page's fragment (made once by
// createFragment and kept by item id) is put into it. Fragments of items the adapter no longer holds
// are removed, and page fragments left over from before a re-creation are dropped (their containers
// are gone), to be made again.
package com.garberex.appcompat.viewpager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class COUIFragmentStateAdapter extends RecyclerView.Adapter<COUIFragmentStateAdapter.FragmentViewHolder> {

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        FragmentViewHolder(FrameLayout container) {
            super(container);
        }

        FrameLayout getContainer() {
            return (FrameLayout) itemView;
        }
    }

    private final FragmentManager mFragmentManager;
    private final Lifecycle mLifecycle;
    private static final String TAG_PREFIX = "coui_page_";

    private final Map<Long, Fragment> mFragments = new HashMap<>();

    public COUIFragmentStateAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager(), activity.getLifecycle());
    }

    public COUIFragmentStateAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager(), fragment.getLifecycle());
    }

    public COUIFragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        mFragmentManager = fragmentManager;
        mLifecycle = lifecycle;
        setHasStableIds(true);
        // AndroidX's FragmentStateAdapter instead saves each page fragment's state and restores it
        // after a re-creation, so its pages come back as they were; here those pages start again
        // from createFragment.
        androidx.fragment.app.FragmentTransaction drop = null;
        for (Fragment f : fragmentManager.getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith(TAG_PREFIX)) {
                if (drop == null) {
                    drop = fragmentManager.beginTransaction();
                }
                drop.remove(f);
            }
        }
        if (drop != null) {
            drop.commitNowAllowingStateLoss();
        }
    }

    public abstract Fragment createFragment(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < getItemCount();
    }

    @Override
    public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position) {
        removeStaleFragments();
        long itemId = getItemId(position);
        if (!mFragments.containsKey(itemId)) {
            mFragments.put(itemId, createFragment(position));
        }
    }

    private void removeStaleFragments() {
        java.util.Iterator<Map.Entry<Long, Fragment>> it = mFragments.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Fragment> e = it.next();
            if (!containsItem(e.getKey())) {
                if (e.getValue().isAdded() && !mFragmentManager.isStateSaved()) {
                    mFragmentManager.beginTransaction().remove(e.getValue()).commitNowAllowingStateLoss();
                }
                it.remove();
            }
        }
    }

    /**
     * Recycling a holder leaves its fragment added and kept in mFragments, since the default
     * onViewRecycled does nothing; AndroidX's FragmentStateAdapter removes the fragment, keeping
     * its saved state, when the view is recycled.
     */
    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        placeFragment(holder, mFragments.get(getItemId(position)));
    }

    private void placeFragment(FragmentViewHolder holder, Fragment fragment) {
        // When the fragment manager has saved its state the fragment is not placed, and nothing
        // tries again until the holder is next attached; AndroidX's FragmentStateAdapter waits on
        // the lifecycle and places it once transactions are allowed.
        if (fragment == null || mFragmentManager.isStateSaved()
                || !mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            return;
        }
        FrameLayout container = holder.getContainer();
        if (!fragment.isAdded()) {
            mFragmentManager.beginTransaction()
                    .add(container.getId(), fragment, TAG_PREFIX + holder.getItemId())
                    .commitNowAllowingStateLoss();
            return;
        }
        View view = fragment.getView();
        if (view != null && view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public boolean onFailedToRecycleView(FragmentViewHolder holder) {
        return true;
    }
}
