/*
 * Backs an app-picker screen for an auto-instruction setting. init reads the current config from
 * AutoInstructionManager and decides single or multiple choice from its setting type. On a worker
 * thread it then builds the list of launchable apps, sorts it, marks previously saved picks and
 * posts it to mLiveData. The parallel selectedNames and selectedValues lists hold the picks by
 * index, with package names as values; updateSelection edits them and save writes them back to the
 * manager as one choice value. isFinish, mTitle, mType and menuSaveState are what the screen
 * observes to close itself, set its header and show or enable the save menu.
 */
package com.coloros.shortcuts.modules.autoinstruction.type.search;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.apps.InstalledAppQuery;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.config.ConfigItem;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchAppViewModel extends BaseViewModel {
    private ConfigItem instructionConfig;
    private boolean mIsSingleChoice;
    /**
     * Posted once from the worker thread in init, holding the sorted items after saved picks are
     * restored.
     */
    private MutableLiveData<List<AppItem>> mLiveData = new MutableLiveData<>();
    /**
     * selectedValues and selectedNames are parallel: entry i of one belongs with entry i of the
     * other, so every add and remove touches both at the same index.
     */
    private List<String> selectedValues = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();
    private MutableLiveData<Boolean> isFinish = new MutableLiveData<>();
    private MutableLiveData<String> mTitle = new MutableLiveData<>();
    private MutableLiveData<Integer> mType = new MutableLiveData<>();
    /**
     * INVISIBILITY for single choice, where a tap saves at once; otherwise DISABLE while nothing
     * is picked and ENABLE once something is.
     */
    private MutableLiveData<MenuSaveState> menuSaveState = new MutableLiveData<>();

    /**
     * Sorts in place with a Collator for the default locale, so the order follows the language's
     * rules rather than raw char codes; items with a null name come before named ones.
     */
    private void sortByName(List<AppItem> choiceItems) {
        Collator collator = Collator.getInstance(Locale.getDefault());
        Collections.sort(choiceItems, (item1, item2) -> {
            if (item1.mName == null) {
                return -1;
            }
            if (item2.mName == null) {
                return 1;
            }
            return collator.compare(item1.mName, item2.mName);
        });
    }

    /**
     * postValue lets this run from the worker thread in init as well as from updateSelection.
     */
    private void updateMenuState() {
        if (mIsSingleChoice) {
            return;
        }
        if (selectedValues == null || selectedValues.isEmpty()) {
            menuSaveState.postValue(MenuSaveState.DISABLE);
        } else {
            menuSaveState.postValue(MenuSaveState.ENABLE);
        }
    }

    private void saveMultipleChoice() {
        ConfigSettingValue.MultipleChoiceValue multipleChoiceValue =
                new ConfigSettingValue.MultipleChoiceValue();
        multipleChoiceValue.setNames(selectedNames);
        multipleChoiceValue.setValues(selectedValues);
        AutoInstructionManager.getInstance().saveConfigSettingValue(multipleChoiceValue);
    }

    private void saveSingleChoice() {
        ConfigSettingValue.SingleChoiceValue singleChoiceValue =
                new ConfigSettingValue.SingleChoiceValue();
        // Needs at least one pick; index 0 is the newest because updateSelection inserts
        // single-choice picks at the front.
        singleChoiceValue.setName(selectedNames.get(0));
        singleChoiceValue.setValue(selectedValues.get(0));
        AutoInstructionManager.getInstance().saveConfigSettingValue(singleChoiceValue);
    }

    /**
     * Adds to the field lists the name and value of each listed app whose package is among the
     * saved values, in the sorted list's order. A saved package that is no longer listed is
     * dropped, and an app listed twice adds two entries. Nothing happens when no value was saved
     * for this id.
     */
    private void restoreSelection(List<AppItem> choiceDataList, int id) {
        ConfigSettingValue config = instructionConfig.getConfigSettingValue(id);
        if (config == null) {
            return;
        }

        // This local list shadows the field; the field is filled only below, from apps that are
        // actually present.
        List<String> selectedValues = new ArrayList<>();
        // The cast relies on the saved type matching the mode: SingleChoiceValue for single
        // choice, otherwise MultipleChoiceValue.
        if (mIsSingleChoice) {
            selectedValues.add(((ConfigSettingValue.SingleChoiceValue) config).getValue());
        } else {
            selectedValues.addAll(((ConfigSettingValue.MultipleChoiceValue) config).getValues());
        }

        for (AppItem appItem : choiceDataList) {
            if (appItem.mValue != null && selectedValues.contains(appItem.mValue)) {
                this.selectedNames.add(appItem.mName);
                this.selectedValues.add(appItem.mValue);
            }
        }
    }

    /**
     * Runs on the worker thread, hence postValue for title and type. Each entry's value is the
     * app's package name.
     */
    private List<AppItem> getAppList() {
        List<AppItem> appList = new ArrayList<>();

        mTitle.postValue(ResourceUtils.getString(R.string.activity_choose_app_title));
        mType.postValue(3);
        try {
            Context context = BaseApplication.getContext();
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos = InstalledAppQuery.getLaunchableApps();
            for (ResolveInfo resolveInfo : resolveInfos) {
                Drawable icon = resolveInfo.loadIcon(packageManager);
                // Apps whose icon or label cannot be loaded are left out.
                if (null == icon) {
                    continue;
                }

                CharSequence label = resolveInfo.loadLabel(packageManager);
                if (null != label) {
                    appList.add(new AppItem(label.toString(),
                            resolveInfo.activityInfo.applicationInfo.packageName,
                            icon, true, mIsSingleChoice));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the apps gathered so far are still returned, so the screen
            // may get a partial or empty list.
            LogUtils.e("SearchViewModel", "get app list failed. " + e.getMessage());
        }
        return appList;
    }

    /**
     * Config ids other than the two below give an empty list, which init still posts.
     */
    private List<AppItem> getChoiceDataList() {
        List<AppItem> tmpList = new ArrayList<>();
        int id = instructionConfig.getId();
        // only these configs choose from the installed apps
        if (id == 10013
                || id == 23002) {
            tmpList = getAppList();
        }
        return tmpList;
    }

    public boolean isSingleChoice() {
        return mIsSingleChoice;
    }

    public MutableLiveData<Boolean> getIsFinish() {
        return isFinish;
    }

    public MutableLiveData<List<AppItem>> getLiveData() {
        return mLiveData;
    }

    public LiveData<MenuSaveState> getMenuSaveState() {
        return menuSaveState;
    }

    public MutableLiveData<String> getTitle() {
        return mTitle;
    }

    public MutableLiveData<Integer> getType() {
        return mType;
    }

    /**
     * Must run on the main thread because it calls setValue. With no current config it only
     * signals finish. The mode and menu state are set before the background task starts, so
     * restoreSelection casts the saved value by the right mode.
     */
    public void init() {
        instructionConfig = AutoInstructionManager.getInstance().getCurrentConfig();
        if (instructionConfig == null) {
            isFinish.setValue(true);
            return;
        }

        int id = AutoInstructionManager.getInstance().getCurrentConfigId();
        // setting type 5 is a single choice
        mIsSingleChoice =
                instructionConfig.getSettingType(id) == 5;
        menuSaveState.setValue(mIsSingleChoice ? MenuSaveState.INVISIBILITY : MenuSaveState.DISABLE);

        // Sorting before restoreSelection makes restored picks follow the displayed order, and
        // calling updateMenuState after restoring enables save when saved picks exist.
        ThreadUtils.execute(() -> {
            List<AppItem> choiceDataList = getChoiceDataList();
            sortByName(choiceDataList);
            restoreSelection(choiceDataList, id);
            mLiveData.postValue(choiceDataList);
            updateMenuState();
        });
    }

    /**
     * Also needs the main thread because of setValue; finish is signalled only after the value has
     * been handed to the manager.
     */
    public void save() {
        if (mIsSingleChoice) {
            saveSingleChoice();
        } else {
            saveMultipleChoice();
        }
        isFinish.setValue(true);
    }

    public boolean isSelected(String value) {
        return selectedValues.contains(value);
    }

    /**
     * Single choice puts the tapped app at the front of both lists and saves at once, so save
     * reads it at index 0. Multiple choice appends on check and removes on uncheck, then refreshes
     * the save menu.
     */
    void updateSelection(String name, String value, boolean isSelected) {
        if (mIsSingleChoice) {
            selectedValues.add(0, value);
            selectedNames.add(0, name);
            save();
        } else {
            if (isSelected) {
                selectedValues.add(value);
                selectedNames.add(name);
            } else {
                // The first entry with an equal value is dropped from both lists at the same index.
                int index = selectedValues.indexOf(value);
                if (index >= 0) {
                    selectedValues.remove(index);
                    selectedNames.remove(index);
                }
            }
            updateMenuState();
        }
    }

    /**
     * One row of the picker with display name, package name as value, and icon; the one-argument
     * constructor makes a header row with no name or value.
     */
    public static class AppItem {
        String mName;
        Object mIcon;
        SpannableString spannedName;
        String mValue;
        boolean isChecked = false;
        boolean isHeader;
        boolean isSelectable = false;
        boolean mIsSingleChoice;

        AppItem(String mName, String mValue, Object icon, Boolean isSelectable,
                Boolean isSingleChoice) {
            this.mName = mName;
            this.mValue = mValue;
            this.mIcon = icon;
            this.isSelectable = isSelectable;
            this.mIsSingleChoice = isSingleChoice;
        }

        AppItem(boolean isHeader) {
            this.isHeader = isHeader;
        }
    }

    public enum MenuSaveState {
        ENABLE,
        DISABLE,
        INVISIBILITY
    }
}
