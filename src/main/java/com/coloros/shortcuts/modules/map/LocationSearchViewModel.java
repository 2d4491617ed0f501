/*
 * Copies a picked address into a LocationValue, adding the radius, arrive flag and map type chosen
 * by the caller, and hands it to the AutoInstructionManager singleton. Every coordinate and text
 * field is taken from AddressInfo as is, with no checks, so callers must supply a filled-in
 * address.
 */
package com.coloros.shortcuts.modules.map;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;

public class LocationSearchViewModel extends BaseViewModel {

    public void saveLocation(AddressInfo addressInfo, int radius, boolean arrive, String mapType) {
        ConfigSettingValue.LocationValue location = new ConfigSettingValue.LocationValue();
        location.setLatitude(addressInfo.getLatitude());
        location.setLongitude(addressInfo.getLongitude());
        location.setName(addressInfo.getName());
        location.setAddress(addressInfo.getAddress());
        location.setCity(addressInfo.getCity());
        location.setPoiId(addressInfo.getPoiId());
        location.setStreet(addressInfo.getStreet());
        location.setRadius(radius);
        location.setArrive(arrive);
        location.setMapType(mapType);
        AutoInstructionManager.getInstance().addLocation(location);
    }
}
