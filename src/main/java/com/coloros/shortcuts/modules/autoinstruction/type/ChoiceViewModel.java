/*
 * Builds the choice list for the auto-instruction setting that AutoInstructionManager is editing,
 * tracks what the user picks and saves it back. init reads the setting model, decides single or
 * multiple choice, then loads, sorts and restores the stored selection on a worker thread before
 * posting the list. selectedValues and selectedNames are parallel lists where one index means one
 * item, and updateSelection and restoreSelection change both together. save writes a single- or
 * multiple-choice value through AutoInstructionManager and posts the finish flag; the title, type
 * and save-state LiveData drive the activity's toolbar and empty view.
 */
package com.coloros.shortcuts.modules.autoinstruction.type;

import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.BaseApplication;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.setting.ConfigItem;
import com.coloros.shortcuts.system.ConnectionRecords;
import com.coloros.shortcuts.system.InstalledAppQuery;
import com.coloros.shortcuts.utils.CollectionUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.ThreadUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ChoiceViewModel extends BaseViewModel {

    private final MutableLiveData<List<ChoiceItem>> mLiveData = new MutableLiveData<>();
    /**
     * Index-aligned with selectedNames, so every add or remove must touch both lists at the same
     * position.
     */
    private final List<String> selectedValues = new ArrayList<>();
    private final List<String> selectedNames = new ArrayList<>();
    private final MutableLiveData<Boolean> isFinish = new MutableLiveData<>();
    private final MutableLiveData<String> mTitle = new MutableLiveData<>();
    private final MutableLiveData<Integer> mType = new MutableLiveData<>();
    private final MutableLiveData<SaveState> menuSaveState = new MutableLiveData<>();

    /**
     * Set on the main thread in init before the worker starts, then copied into each item built.
     */
    private boolean mIsSingleChoice;
    private ConfigItem settingModel;

    private void sortByName(List<ChoiceItem> dataList) {
        // Items are sorted by the default locale's collation. The header comes first, then items
        // with a null name, then named ones.
        Collator sCollator = Collator.getInstance(Locale.getDefault());
        Collections.sort(dataList, (o1, o2) -> {
            if (o1.isTitle != o2.isTitle) {
                return o1.isTitle ? -1 : 1;
            }
            if (o1.mName == null) {
                return o2.mName == null ? 0 : -1;
            }
            if (o2.mName == null) {
                return 1;
            }
            // Collator follows the locale's ordering rules instead of raw character codes, so case
            // and accent differences sort the way the language expects.
            return sCollator.compare(o1.mName, o2.mName);
        });
    }

    private void updateSaveState() {
        // Used only in multiple-choice mode. postValue lets it run on the worker thread from init
        // as well as on the main thread from updateSelection.
        if (selectedValues.isEmpty()) {
            menuSaveState.postValue(SaveState.DISABLE);
        } else {
            menuSaveState.postValue(SaveState.ENABLE);
        }
    }

    private List<ChoiceItem> getBluetoothChoices() {
        List<ChoiceItem> dataList = new ArrayList<>();
        mTitle.postValue(ResourceUtils.getString(R.string.trigger_name_bt_con));
        mType.postValue(2);
        List<BluetoothDevice> data = ConnectionRecords.getBluetoothDevices(BaseApplication.getContext());
        // The header is added only when there is at least one record, so an empty result stays
        // empty and the activity shows its empty view.
        if (!CollectionUtils.isEmpty(data)) {
            dataList.add(new ChoiceItem(true));
        }
        for (BluetoothDevice device : data) {
            // The device name is the label and the address is the stored value; a null name sorts
            // ahead of named devices.
            dataList.add(new ChoiceItem(device.getName(), device.getAddress(),
                    R.drawable.ic_bt_network_pan, false, mIsSingleChoice));
        }
        return dataList;
    }

    private List<ChoiceItem> getWifiChoices() {
        List<ChoiceItem> dataList = new ArrayList<>();
        mTitle.postValue(ResourceUtils.getString(R.string.activity_choose_wifi_title));
        mType.postValue(1);
        List<WifiConfiguration> data = ConnectionRecords.getWifiConfigurations(BaseApplication.getContext());
        if (!CollectionUtils.isEmpty(data)) {
            dataList.add(new ChoiceItem(true));
        }
        for (WifiConfiguration wifiConfiguration : data) {
            // The stripped SSID serves as both name and value; for example, "\"Home\"" becomes
            // Home.
            String ssid = trimQuotes(wifiConfiguration.SSID);
            dataList.add(new ChoiceItem(ssid, ssid, R.drawable.ic_wifi, false, mIsSingleChoice));
        }
        return dataList;
    }

    private void saveMultipleChoice() {
        ConfigSettingValue.MultipleChoiceValue value = new ConfigSettingValue.MultipleChoiceValue();
        value.setNames(selectedNames);
        value.setValues(selectedValues);
        AutoInstructionManager.getInstance().saveConfigSettingValue(value);
    }

    private void saveSingleChoice() {
        ConfigSettingValue.SingleChoiceValue value = new ConfigSettingValue.SingleChoiceValue();
        // Reads index 0, which updateSelection fills with the newest pick just before calling
        // save.
        value.setName(selectedNames.get(0));
        value.setValue(selectedValues.get(0));
        AutoInstructionManager.getInstance().saveConfigSettingValue(value);
    }

    private void restoreSelection(List<ChoiceItem> dataList, int settingId) {
        // The stored value is cast to match the current mode, and its values become the candidates
        // to re-select.
        ConfigSettingValue settingValue = settingModel.getConfigSettingValue(settingId);
        if (settingValue != null) {
            List<String> valueList = new ArrayList<>();
            if (mIsSingleChoice) {
                valueList.add(((ConfigSettingValue.SingleChoiceValue) settingValue).getValue());
            } else {
                valueList.addAll(((ConfigSettingValue.MultipleChoiceValue) settingValue).getValues());
            }

            // Only values in the fresh list that are not yet selected are added, so running init
            // again creates no duplicates.
            for (ChoiceItem choiceItem : dataList) {
                if (choiceItem.mValue != null && valueList.contains(choiceItem.mValue)
                        && !selectedValues.contains(choiceItem.mValue)) {
                    selectedNames.add(choiceItem.mName);
                    selectedValues.add(choiceItem.mValue);
                }
            }
        }

        // 移除名称和值已不在列表中的选中项
        Iterator<String> namesIt = selectedNames.iterator();
        Iterator<String> valuesIt = selectedValues.iterator();

        // Both iterators advance together because the lists are aligned. A pair stays only if one
        // item matches both name and value, so a Bluetooth device with the same address but a new
        // name is dropped.
        while (namesIt.hasNext() && valuesIt.hasNext()) {
            boolean hasName = false;
            String name = namesIt.next();
            String value = valuesIt.next();

            for (ChoiceItem choiceItem : dataList) {
                if (Objects.equals(choiceItem.mValue, value)
                        && Objects.equals(choiceItem.mName, name)) {
                    hasName = true;
                    break;
                }
            }

            if (!hasName) {
                namesIt.remove();
                valuesIt.remove();
            }
        }
    }

    private List<ChoiceItem> getAppList() {
        List<ChoiceItem> dataList = new ArrayList<>();
        mTitle.postValue(ResourceUtils.getString(R.string.activity_choose_app_title));
        mType.postValue(3);
        try {
            PackageManager pm = BaseApplication.getContext().getPackageManager();
            final List<ResolveInfo> resolveInfos = InstalledAppQuery.getInstalledApps();
            // Apps without an icon or label are skipped, and the package name is the stored value.
            // An exception ends the loop and keeps the items gathered so far.
            for (ResolveInfo resolveInfo : resolveInfos) {
                Drawable icon = resolveInfo.loadIcon(pm);
                if (icon == null) {
                    continue;
                }
                CharSequence label = resolveInfo.loadLabel(pm);
                if (label == null) {
                    continue;
                }
                dataList.add(new ChoiceItem(label.toString(),
                        resolveInfo.activityInfo.applicationInfo.packageName, icon, true, mIsSingleChoice));
            }
        } catch (Exception e) {
            LogUtils.error("BaseSingleChoiceViewMod", "get app list failed. " + e.getMessage());
        }
        return dataList;
    }

    private List<ChoiceItem> getChoiceDataList() {
        List<ChoiceItem> dataList;
        int type = settingModel.getChoiceType();

        // 10006 loads Bluetooth records, 10004 loads Wi-Fi records, and 10013 and 23002 both load
        // installed apps; any other type yields an empty list and the empty view.
        switch (type) {
            case 10006:
                dataList = getBluetoothChoices();
                break;
            case 10004:
                dataList = getWifiChoices();
                break;
            case 10013:
            case 23002:
                dataList = getAppList();
                break;
            default:
                dataList = new ArrayList<>();
        }

        return dataList;
    }

    private static String trimQuotes(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int len = str.length();
        // len > 1 leaves a lone quote as it is; two quotes alone become "".
        if (len > 1 && str.charAt(0) == '"' && str.charAt(len - 1) == '"') {
            return str.substring(1, len - 1);
        }
        return str;
    }

    public boolean isSingleChoice() {
        return mIsSingleChoice;
    }

    public MutableLiveData<Boolean> getIsFinish() {
        return isFinish;
    }

    public MutableLiveData<List<ChoiceItem>> getLiveData() {
        return mLiveData;
    }

    public LiveData<SaveState> getMenuSaveState() {
        return menuSaveState;
    }

    public MutableLiveData<String> getTitle() {
        return mTitle;
    }

    public MutableLiveData<Integer> getType() {
        return mType;
    }

    public void init() {
        settingModel = AutoInstructionManager.getInstance().getSettingModel();
        LogUtils.debug("BaseSingleChoiceViewMod", "init mSettingModel:" + settingModel);
        if (settingModel == null) {
            // setValue works here because init runs from onStart on the main thread, and the
            // activity finishes when it sees true.
            isFinish.setValue(true);
            return;
        }
        final int settingId = AutoInstructionManager.getInstance().getSettingId();
        // 值类型 5 为单选
        mIsSingleChoice = settingModel.getValueType(settingId) == 5;
        // Sets the initial menu state before the list loads: hidden for single choice, disabled
        // for multiple.
        menuSaveState.setValue(mIsSingleChoice ? SaveState.INVISIBILITY : SaveState.DISABLE);
        // Order matters: restoreSelection needs the full list to check stored values, and the list
        // is posted only after the selection is known so rows bind with the right checked state.
        ThreadUtils.execute(() -> {
            List<ChoiceItem> dataList = getChoiceDataList();
            sortByName(dataList);
            restoreSelection(dataList, settingId);
            mLiveData.postValue(dataList);

            if (!mIsSingleChoice) {
                updateSaveState();
            }
        });
    }

    public void save() {
        if (mIsSingleChoice) {
            saveSingleChoice();
        } else {
            saveMultipleChoice();
        }
        // Posting true makes the activity finish after every save.
        isFinish.setValue(true);
    }

    public boolean isValueSelected(String value) {
        return selectedValues.contains(value);
    }

    /**
     * In single-choice mode the pick is inserted at the front so saveSingleChoice reads it at
     * index 0, and saving ends the screen.
     */
    public void updateSelection(String name, String value, boolean selected) {
        if (mIsSingleChoice) {
            selectedValues.add(0, value);
            selectedNames.add(0, name);
            // 进行操作为结束整个页面，使用 save后会自动结束页面
            save();
        } else {
            if (selected) {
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
            updateSaveState();
        }
    }

    /**
     * INVISIBILITY is used for single choice, and ENABLE and DISABLE follow whether anything is
     * selected.
     */
    enum SaveState {
        ENABLE, DISABLE, INVISIBILITY
    }

    // 自定义列表项
    public static class ChoiceItem {
        /**
         * mIcon holds a Drawable for apps or a drawable resource id otherwise.
         */
        public String mName;
        public String mValue;
        public Object mIcon;
        public boolean isTitle = false;
        public boolean isApp = false;
        public boolean mIsSingleChoice;

        /**
         * The Boolean arguments are unboxed on assignment.
         */
        public ChoiceItem(String name, String value, Object icon, Boolean isApp, Boolean isSingleChoice) {
            mName = name;
            mValue = value;
            mIcon = icon;
            this.isApp = isApp;
            mIsSingleChoice = isSingleChoice;
        }

        /**
         * Header items keep a null name and value, so restoreSelection never selects them.
         */
        public ChoiceItem(boolean isTitle) {
            this.isTitle = isTitle;
        }
    }
}
