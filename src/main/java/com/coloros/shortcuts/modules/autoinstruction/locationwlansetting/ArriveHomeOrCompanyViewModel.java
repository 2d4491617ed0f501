/*
 * Keeps the address and WLAN name for an arrive-home or arrive-company trigger, with the
 * placeholder text standing in for any unset value, and derives canSave from them. init loads the
 * stored home or company values, setAddress and setWlanName replace them with selector results,
 * and saveData writes the scene id and a description into the config held by
 * AutoInstructionManager.
 */
package com.coloros.shortcuts.modules.autoinstruction.locationwlansetting;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.R;
import com.coloros.shortcuts.location.LocationPreferences;
import com.coloros.shortcuts.config.TriggerConfigItem;
import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.ResourceUtils;

import java.util.List;

public class ArriveHomeOrCompanyViewModel extends BaseViewModel {
    private final MutableLiveData<String> mAddress = new MutableLiveData<>();
    private final MutableLiveData<String> wlanName = new MutableLiveData<>();
    private final MutableLiveData<Boolean> canSave = new MutableLiveData<>();
    private String defaultValue = ResourceUtils.getString(R.string.task_config_default_value);

    public LiveData<Boolean> getCanSave() {
        return canSave;
    }

    public LiveData<String> getWlanName() {
        return wlanName;
    }

    /**
     * Saving is blocked while either value is still the placeholder: address "X" with the
     * placeholder WLAN posts false, address "X" with WLAN "W" posts true. It is called from the
     * row observers, so getValue already holds the delivered value.
     */
    public void updateCanSave() {
        if (defaultValue.equals(mAddress.getValue()) || defaultValue.equals(wlanName.getValue())) {
            canSave.postValue(false);
        } else {
            canSave.postValue(true);
        }
    }

    public LiveData<String> getAddress() {
        return mAddress;
    }

    /**
     * isInit true loads the home preferences, false the company ones; empty or null stored values
     * become the placeholder, so the text posted here is never null.
     */
    public void init(boolean isInit) {
        LogUtils.i("ArriveHomeOrCompanyViewModel", "init");
        if (isInit) {
            if (TextUtils.isEmpty(LocationPreferences.mHomeAddress)) {
                mAddress.postValue(defaultValue);
            } else {
                mAddress.postValue(LocationPreferences.mHomeAddress);
            }
            if (TextUtils.isEmpty(LocationPreferences.homeWlanName)) {
                wlanName.postValue(defaultValue);
            } else {
                wlanName.postValue(LocationPreferences.homeWlanName);
            }
        } else {
            if (TextUtils.isEmpty(LocationPreferences.mCompanyAddress)) {
                mAddress.postValue(defaultValue);
            } else {
                mAddress.postValue(LocationPreferences.mCompanyAddress);
            }
            if (TextUtils.isEmpty(LocationPreferences.companyWlanName)) {
                wlanName.postValue(defaultValue);
            } else {
                wlanName.postValue(LocationPreferences.companyWlanName);
            }
        }
    }

    public void setAddress(String data) {
        mAddress.postValue(data);
    }

    public void setWlanName(String data) {
        wlanName.postValue(data);
    }

    /**
     * saveData does not check canSave itself; sceneIds.get(mIndex) needs mIndex within the list,
     * and the description joins address and WLAN name with one space, so "X" and "W" give "X W".
     */
    public void saveData(int mIndex) {
        LogUtils.d("ArriveHomeOrCompanyViewModel", "saveData index:" + mIndex);
        TriggerConfigItem triggerConfigItem = (TriggerConfigItem) AutoInstructionManager.getInstance().getConfigSettingUIModel();
        List<Integer> sceneIds = triggerConfigItem.getTarget().spec.sceneIds;
        triggerConfigItem.getTarget().sceneId = sceneIds.get(mIndex).intValue();

        ConfigSettingValue.ActionListOptionsValue option = new ConfigSettingValue.ActionListOptionsValue();
        option.setIndex(mIndex);
        option.setDes(mAddress.getValue() + " " + wlanName.getValue());
        AutoInstructionManager.getInstance().setConfigValue(option);
    }
}
