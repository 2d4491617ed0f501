/*
 * Holds the editable state for a home or company location trigger: the address, a WLAN name,
 * whether home is selected, and which saved place the values came from, each as LiveData for a
 * screen to observe. setHomeAndLoad fills the state from LocationPreferences, the setters replace
 * single values, updateSaveEnabled derives whether saving is allowed, and saveData writes the
 * chosen scene id and a description into the config held by AutoInstructionManager. Because values
 * are posted, getValue returns the last value delivered on the main thread, not one posted moments
 * before.
 */
package com.coloros.shortcuts.modules.autoinstruction.homeorcompany;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.location.LocationPreferences;
import com.coloros.shortcuts.config.TriggerConfigItem;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.LogUtils;

import java.util.List;

public class HomeOrCompanyNearbyViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> homeSelected = new MutableLiveData<>();
    private MutableLiveData<String> mAddress = new MutableLiveData<>();
    private MutableLiveData<String> wlanName = new MutableLiveData<>();
    private MutableLiveData<Boolean> loadedFromHome = new MutableLiveData<>();
    private MutableLiveData<Boolean> saveEnabled = new MutableLiveData<>();

    @Override
    public void release() {
        super.release();
    }

    public MutableLiveData<Boolean> getSaveEnabled() {
        return saveEnabled;
    }

    public MutableLiveData<String> getWlanName() {
        return wlanName;
    }

    public MutableLiveData<Boolean> getHomeSelected() {
        return homeSelected;
    }

    public MutableLiveData<Boolean> getLoadedFromHome() {
        return loadedFromHome;
    }

    /**
     * homeSelected is unboxed here, so it must have been set, as setHomeAndLoad does, before an
     * address is present. Saving needs a non-empty address, and when home is selected also a
     * non-empty WLAN name: address "A" with home and WLAN "W" gives true, with home and no WLAN
     * gives false, and with home not selected gives true.
     */
    public void updateSaveEnabled() {
        if (TextUtils.isEmpty(mAddress.getValue())) {
            saveEnabled.postValue(false);
        } else if (homeSelected.getValue() && !TextUtils.isEmpty(wlanName.getValue())) {
            saveEnabled.postValue(true);
        } else if (TextUtils.isEmpty(mAddress.getValue()) || homeSelected.getValue()) {
            saveEnabled.postValue(false);
        } else {
            saveEnabled.postValue(true);
        }
    }

    /**
     * The selection is set with setValue, which takes effect at once and must run on the main
     * thread, before the data loads; the selection and the data source are separate flags and need
     * not agree.
     */
    public void setHomeAndLoad(boolean selected, boolean loadFromHome) {
        homeSelected.setValue(selected);
        loadAddressData(loadFromHome);
    }

    /**
     * 加载地址值
     *
     * @param homeOrCompany true表示地址值是家的,false表示是公司的.
     */
    private void loadAddressData(boolean homeOrCompany) {
        // Null or empty preference values are posted as empty strings, so the values posted here
        // are never null.
        loadedFromHome.setValue(homeOrCompany);
        if (homeOrCompany) {
            if (TextUtils.isEmpty(LocationPreferences.mHomeAddress)) {
                mAddress.postValue("");
            } else {
                mAddress.postValue(LocationPreferences.mHomeAddress);
            }
            if (TextUtils.isEmpty(LocationPreferences.homeWlanName)) {
                wlanName.postValue("");
            } else {
                wlanName.postValue(LocationPreferences.homeWlanName);
            }
        } else {
            if (TextUtils.isEmpty(LocationPreferences.mCompanyAddress)) {
                mAddress.postValue("");
            } else {
                mAddress.postValue(LocationPreferences.mCompanyAddress);
            }
            if (TextUtils.isEmpty(LocationPreferences.companyWlanName)) {
                wlanName.postValue("");
            } else {
                wlanName.postValue(LocationPreferences.companyWlanName);
            }
        }
    }

    public MutableLiveData<String> getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress.postValue(address);
    }

    public void setWlanName(String wlanName) {
        this.wlanName.postValue(wlanName);
    }

    /**
     * mIndex picks both the scene id from the target spec's sceneIds and the option index, so it
     * must lie within that list. The description is the address alone, or, when home is selected
     * and a WLAN name is set, the address, a space and the name with WLAN marked open: address "A"
     * and WLAN "W" give "A W".
     */
    public void saveData(int mIndex) {
        LogUtils.d("HomeOrCompanyNearbyViewModel", "saveData index:" + mIndex);
        TriggerConfigItem triggerConfigItem = (TriggerConfigItem) AutoInstructionManager.getInstance().getConfigSettingUIModel();
        List<Integer> sceneIds = triggerConfigItem.getTarget().spec.sceneIds;
        triggerConfigItem.getTarget().sceneId = sceneIds.get(mIndex).intValue();

        ConfigSettingValue.ActionListOptionsValue option = new ConfigSettingValue.ActionListOptionsValue();
        option.setIndex(mIndex);
        String des = mAddress.getValue();
        option.setWlanOpen(false);
        if (homeSelected.getValue() && !TextUtils.isEmpty(wlanName.getValue())) {
            des = des + " " + wlanName.getValue();
            option.setWlanOpen(true);
        }
        option.setDes(des);
        AutoInstructionManager.getInstance().setConfigValue(option);
    }
}
