/*
 * Lets the user pick a place on a map and save it with a radius and an arrive-or-leave choice. The
 * place can come from typed keyword suggestions, taps on the map or on map POIs, a saved location,
 * or the device's own location. Each search callback (suggestion, POI detail, reverse geocode, POI
 * overlay click) replaces the shared selection held in mAddress and mCurrentPosition.
 * refreshLocationOverlay draws that selection as a marker plus a circle sized by the seek bar.
 * onCreate reads the intent extras and builds the views first, and the map objects exist only
 * after initMap has run. On done, submitLocation hands the selection to the view model and the
 * page closes.
 */
package com.coloros.shortcuts.modules.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calvofen.support.widget.ColorRotateView;
import com.calvofen.support.widget.popupwindow.ColorPopupListWindow;
import com.calvofen.support.widget.popupwindow.PopupListItem;
import com.coloros.maplib.map.OppoCircle;
import com.coloros.maplib.map.OppoCircleOptions;
import com.coloros.maplib.map.OppoMap;
import com.coloros.maplib.map.OppoMapView;
import com.coloros.maplib.map.OppoMarker;
import com.coloros.maplib.map.OppoMarkerOptions;
import com.coloros.maplib.model.OppoLatLng;
import com.coloros.maplib.model.OppoMapPoi;
import com.coloros.maplib.model.OppoMapStatus;
import com.coloros.maplib.model.OppoMyLocationData;
import com.coloros.maplib.model.OppoPoiInfo;
import com.coloros.maplib.search.OppoCoordinateConverter;
import com.coloros.maplib.search.OppoGeoCodeResult;
import com.coloros.maplib.search.OppoGeoCoder;
import com.coloros.maplib.search.OppoOnGetGeoCoderResultListener;
import com.coloros.maplib.search.OppoOnGetPoiSearchResultListener;
import com.coloros.maplib.search.OppoOnGetSuggestionResultListener;
import com.coloros.maplib.search.OppoPoiDetailResult;
import com.coloros.maplib.search.OppoPoiDetailSearchOption;
import com.coloros.maplib.search.OppoPoiResult;
import com.coloros.maplib.search.OppoPoiSearch;
import com.coloros.maplib.search.OppoReverseGeoCodeOption;
import com.coloros.maplib.search.OppoReverseGeoCodeResult;
import com.coloros.maplib.search.OppoSearchResult;
import com.coloros.maplib.search.OppoSuggestionResult;
import com.coloros.maplib.search.OppoSuggestionSearch;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.status.LastLocationProvider;
import com.coloros.shortcuts.config.ConfigItem;
import com.coloros.shortcuts.base.BasePermisionActivity;
import com.coloros.shortcuts.databinding.LocationSearchLayoutBinding;
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue;
import com.coloros.shortcuts.modules.autoinstruction.type.AutoInstructionManager;
import com.coloros.shortcuts.utils.ActivityUtils;
import com.coloros.shortcuts.utils.KeyboardUtils;
import com.coloros.shortcuts.utils.LogUtils;
import com.coloros.shortcuts.utils.NetworkUtils;
import com.coloros.shortcuts.utils.ObjectUtils;
import com.coloros.shortcuts.utils.ResourceUtils;
import com.coloros.shortcuts.utils.location.CoordinateConverter;
import com.coloros.shortcuts.utils.location.LocationProvider;
import com.coloros.shortcuts.utils.location.MapTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点页
 */
public class LocationSearchActivity extends BasePermisionActivity<LocationSearchViewModel,
        LocationSearchLayoutBinding> implements OppoOnGetSuggestionResultListener,
        OppoOnGetGeoCoderResultListener, OppoMap.OnMapClickListener, OppoMap.OnMarkerClickListener {
    private static final String TAG = "LocationSearchActivity";

    /**
     * Intent extra keys, written by startLocationSearch and read back by readIntentExtras.
     */
    private static final String KEY_MAP_TYPE = "key_map_type";
    private static final String KEY_NEED_CHOICE_VIEW = "key_need_choice_view";
    private static final String KEY_NEED_CHOICE_ARRIVE_OR_LEAVE = "key_need_choice_arrive_or_leave";

    /**
     * When false, initChoiceView hides the arrive/leave row and initRadiusView hides the radius
     * seek bar and its label.
     */
    private boolean needChoiceView;
    private OppoMap mMap;
    OppoMapView mMapView;

    // OppoMap POI 检索
    private OppoPoiSearch mPoiSearch;
    /**
     * A separate POI search used only for taps on map POIs. It has its own listener, so the detail
     * callback can tell by identity which source asked for it.
     */
    private OppoPoiSearch mMapPoiSearch;

    OppoSuggestionSearch mSuggestionSearch;
    AutoCompleteTextView mKeywordInput;
    ImageView mClearButton;
    private ColorPopupListWindow mChoicePopup;
    /**
     * Set by loadSavedLocation. onLocationReceived reads it to choose between re-centring on the
     * device position and keeping the saved place.
     */
    private boolean mHasSavedLocation;
    /**
     * Created on the first refreshLocationOverlay call with a position, then only moved.
     * mLocationCircle below follows the same pattern.
     */
    private OppoMarker mLocationMarker;
    private OppoCircle mLocationCircle;
    /**
     * Current selection that submitLocation saves. Every search result replaces it with a new
     * object, and it is null until one arrives.
     */
    private AddressInfo mAddress;
    private OppoLatLng mCurrentPosition;
    private OppoGeoCoder mGeoCoder;
    private List<PopupListItem> mItemList;
    private TextView mTextView;
    private boolean mNeedArriveOrLeave = true;
    /**
     * Starts from a resource default. It is overwritten by the saved location, suggestions,
     * reverse geocoding and POI overlay clicks. POI detail results take their city from it.
     */
    String mCurrentCity = ResourceUtils.getString(R.string.default_city);
    /**
     * Replaced by readIntentExtras whenever an intent exists; getStringExtra yields null if the
     * extra is absent. Only the "amap_map" value changes behaviour in initMap.
     */
    private String mMapType = "baidu_map";

    /**
     * POI 搜索结果监听器
     */
    private PoiSearchListener mPoiSearchListener = new PoiSearchListener();
    /**
     * A second, distinct instance, so onGetPoiDetailResult can compare this against
     * mMapPoiSearchListener.
     */
    private PoiSearchListener mMapPoiSearchListener = new PoiSearchListener();
    /**
     * Parallel lists: entry i of mSuggestionTexts is the label shown for entry i of
     * mSuggestionAddresses. The dropdown position indexes both lists.
     */
    private List<String> mSuggestionTexts = new ArrayList<>();
    private List<AddressInfo> mSuggestionAddresses = new ArrayList<>();

    /**
     * 输入框事件处理
     */
    private TextWatcher mTextWatcher = new KeywordTextWatcher(this);
    /**
     * Registered with LocationProvider by startLocationUpdates and removed in onStop through
     * stopLocationUpdates.
     */
    private LocationProvider.LocationCallback mLocationCallback = new LocationUpdateCallback(this);

    /**
     * check是否可以保存
     *
     * @return 地址名称非空且经纬度有效时返回true
     */
    private boolean checkAddress() {
        // No selection yet: submitLocation then closes the page without saving.
        if (mAddress == null) {
            return false;
        }
        String locationName = mAddress.getName();
        if (TextUtils.isEmpty(locationName)) {
            LogUtils.e(TAG, "checkAddress mAddress name is empty");
            return false;
        }
        double latitude = mAddress.getLatitude();
        double longitude = mAddress.getLongitude();
        LogUtils.d(TAG, "checkAddress, latitude = " + mAddress.getLatitude()
                + ", longitude = " + mAddress.getLongitude() + ",locationName" + locationName);
        // A zero on either axis is treated as unset. For example, a point at latitude 31.2,
        // longitude 0.0 is rejected even though it is a real coordinate.
        if (latitude == 0.0 || longitude == 0.0) {
            return false;
        }
        return true;
    }

    /**
     * 初始化输入框View
     */
    private void initInputView() {
        mClearButton = findViewById(R.id.iv_delete);
        mKeywordInput = findViewById(R.id.address_keyword);
        final Display display = getWindowManager().getDefaultDisplay();
        // 设置建议列表宽度
        mKeywordInput.setDropDownWidth(display.getWidth());
        // The keyboard starts hidden; the clear button is what shows it.
        setKeyboardEnabled(false);
        // 输入1个字符即开始检索
        mKeywordInput.setThreshold(1);
        // 设置用户选择搜索建议产品列表的响应事件
        mKeywordInput.setOnItemClickListener((parent, view, position, id) -> {
            LogUtils.d(TAG, "onItemClick:" + view);
            // The bounds check guards against a position beyond the current suggestion list. In
            // that case the previous mAddress stays selected.
            if (mSuggestionAddresses.size() > position) {
                mAddress = mSuggestionAddresses.get(position);
            }
            LogUtils.d(TAG, "onItemClick mAddress.getPoiId():" + mAddress.getPoiId());
            if (mAddress != null && mAddress.getPoiId() != null) {
                Editable etext = mKeywordInput.getText();
                // 将光标移动到最后
                Selection.setSelection(etext, etext.length());
                // 隐藏键盘
                setKeyboardEnabled(false);
                // The detail search goes through mPoiSearch. Its listener moves the map and only
                // enables done, leaving the typed text as picked.
                try {
                    // 根据地址信息，即POI信息，搜索POI详情
                    mPoiSearch.searchPoiDetail(new OppoPoiDetailSearchOption().poiUid(mAddress.getPoiId()));
                } catch (Exception e) {
                    LogUtils.e(TAG, "initInputTextView OppoMap API error = " + e);
                }
            }
        });
        mKeywordInput.addTextChangedListener(mTextWatcher);
        // Clearing shows the keyboard and empties the input; setKeywordText("") also disables the
        // done item.
        mClearButton.setOnClickListener(v -> {
            setKeyboardEnabled(true);
            setKeywordText("");
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            mMapType = intent.getStringExtra(KEY_MAP_TYPE);
            needChoiceView = intent.getBooleanExtra(KEY_NEED_CHOICE_VIEW, false);
            // Defaults to true when the extra is missing, so the arrive/leave choice stays
            // changeable.
            mNeedArriveOrLeave = intent.getBooleanExtra(KEY_NEED_CHOICE_ARRIVE_OR_LEAVE, true);
        }
    }

    private void initChoiceView() {
        mTextView = findViewById(R.id.choice_locate_tv_id);
        ColorRotateView imageView = findViewById(R.id.choice_locate_iv_id);
        if (needChoiceView) {
            mDataBinding.choiceLocateLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(mNeedArriveOrLeave ? View.VISIBLE : View.INVISIBLE);
            String arriving = getString(R.string.string_arrive_location);
            String leaving = getString(R.string.string_leave_location);
            // Item order matters: position 0 is arrive and any other position is leave.
            // submitLocation later derives the arrive flag by comparing the label text with the
            // arrive string.
            mItemList = new ArrayList<>();
            mItemList.add(new PopupListItem(arriving, true));
            mItemList.add(new PopupListItem(leaving, true));
            mChoicePopup = new ColorPopupListWindow(this);
            mChoicePopup.setItemList(mItemList);
            mChoicePopup.setDismissTouchOutside(true);
            // Dismissal replays the rotation started when the popup is shown, so the arrow icon
            // animates on both opening and closing.
            mChoicePopup.setOnDismissListener(imageView::startRotateAnimation);
            mChoicePopup.setOnItemClickListener((view, view1, position, l) -> {
                if (mItemList.get(position).isEnable()) {
                    if (position == 0) {
                        mTextView.setText(arriving);
                    } else {
                        mTextView.setText(leaving);
                    }
                    mChoicePopup.dismiss();
                }
            });
            // Without this listener the row is still shown when needChoiceView is true, but its
            // label cannot be changed.
            if (mNeedArriveOrLeave) {
                mDataBinding.choiceLocateLayout.setOnClickListener(v -> {
                    mChoicePopup.setOffset(250, 0, 0, 0);
                    mChoicePopup.show(findViewById(R.id.choice_locate_iv_id));
                    imageView.startRotateAnimation();
                });
            }
        } else {
            mDataBinding.choiceLocateLayout.setVisibility(View.GONE);
        }
    }

    private void initRadiusView() {
        if (needChoiceView) {
            // The seek bar value is the circle radius in metres, from 100 to 1000 and starting at
            // 500. loadSavedLocation may replace the start value with the saved radius.
            final int minRadius = 100;
            final int maxProgress = 1000;
            final int radius = 500;
            mDataBinding.colorSeekBar.setRange(minRadius, maxProgress);
            mDataBinding.colorSeekBar.setProgress(radius);
            // Every progress change redraws the circle at the current position with the new
            // radius.
            mDataBinding.colorSeekBar.setOnProgressListener(progress -> refreshLocationOverlay());
        } else {
            mDataBinding.colorSeekBar.setVisibility(View.GONE);
            mDataBinding.radius.setVisibility(View.GONE);
        }
    }

    /**
     * 保存选择的地址信息并结束当前页面
     */
    private void submitLocation() {
        // The arrive flag is true only when the row label equals the arrive string, so a leave
        // label or an unchanged default label that differs gives false.
        if (checkAddress()) {
            mViewModel.saveLocation(mAddress, mDataBinding.colorSeekBar.getProgress(),
                    TextUtils.equals(mDataBinding.choiceLocateTv.getText(),
                            getString(R.string.string_arrive_location)), mMapType);
        }
        // Runs whether or not the address passed checkAddress, so an incomplete selection closes
        // the page without saving anything.
        finish();
    }

    /**
     * 刷新当前位置标志和范围
     */
    private void refreshLocationOverlay() {
        // Nothing is drawn until some source sets a position. When the marker or circle is first
        // created, mMap must already be set by initMap.
        if (null != mCurrentPosition) {
            if (mLocationMarker == null) {
                OppoMarkerOptions ooA = new OppoMarkerOptions().position(mCurrentPosition)
                        .icon(R.drawable.icon_map_landmark);
                mLocationMarker = mMap.addMarker(ooA);
            } else {
                mLocationMarker.setPosition(mCurrentPosition);
            }
            if (mLocationCircle == null) {
                // OppoCircleOptions 的参数 radius 通过 colorSeekBar 控制在[100m,1000m]之间
                OppoCircleOptions ooC = new OppoCircleOptions().fillColor(
                        ResourceUtils.getColor(R.color.map_circle_fill_color)).center(mCurrentPosition)
                        .strokeColor(ResourceUtils.getColor(R.color.color_theme))
                        .strokeWidth(ResourceUtils.dp2px(1.3f))
                        .radius(mDataBinding.colorSeekBar.getProgress());
                mLocationCircle = mMap.addCircle(ooC);
            } else {
                mLocationCircle.setCenter(mCurrentPosition);
                mLocationCircle.setRadius(mDataBinding.colorSeekBar.getProgress());
            }
        }
    }

    final void loadSavedLocation() {
        // The location being edited comes from AutoInstructionManager. Its setting value for the
        // current spec is cast to a LocationValue, so a value of another type would fail the cast.
        ConfigItem configItem = AutoInstructionManager.getInstance().getConfigItem();
        ConfigSettingValue.LocationValue locationValue = null;
        if (configItem != null) {
            locationValue = (ConfigSettingValue.LocationValue)
                    configItem.getConfigSettingValue(AutoInstructionManager.getInstance().getConfigSpec());
        }
        // 加载保存的地址
        if (locationValue != null) {
            // Marks that a saved place exists, so later location fixes keep it selected instead of
            // re-centring.
            mHasSavedLocation = true;
            // 读取已保存的地理位置信息
            mDataBinding.choiceLocateTv.setText(locationValue.isArrive() ?
                    R.string.string_arrive_location : R.string.string_leave_location);
            mDataBinding.colorSeekBar.setProgress(locationValue.getRadius());

            // 保存时的地图类型与当前不同时，转换坐标
            if (!TextUtils.equals(locationValue.getMapType(), mMapType)) {
                CoordinateConverter.CoordinateResult result = new CoordinateConverter.CoordinateResult();
                result.mLatitude = locationValue.getLatitude();
                result.mLongitude = locationValue.getLongitude();
                result.mType = MapTypeUtils.toMapType(locationValue.getMapType());

                CoordinateConverter.CoordinateResult resultCoordinate = CoordinateConverter.getInstance()
                        .convert(this, result, MapTypeUtils.toMapType(mMapType));
                if (resultCoordinate != null) {
                    locationValue.setLatitude(resultCoordinate.mLatitude);
                    locationValue.setLongitude(resultCoordinate.mLongitude);
                    locationValue.setMapType(mMapType);
                }
            }

            // Draws the saved place before the map is moved to it. This needs mMap, so it must run
            // after initMap.
            mCurrentPosition = new OppoLatLng(locationValue.getLatitude(), locationValue.getLongitude());
            refreshLocationOverlay();

            // Rebuilds the selection from the saved fields so that pressing done without changes
            // saves the same place again.
            mAddress = new AddressInfo();
            mAddress.setCity(locationValue.getCity());
            mCurrentCity = locationValue.getCity();
            mAddress.setAddress(locationValue.getAddress());
            mAddress.setLatitude(locationValue.getLatitude());
            mAddress.setLongitude(locationValue.getLongitude());
            mAddress.setName(locationValue.getName());
            mAddress.setPoiId(locationValue.getPoiId());
            mAddress.setStreet(locationValue.getStreet());

            OppoMapStatus.Builder builder = new OppoMapStatus.Builder();
            // Zoom 17 is the same level used for the device location and in initMap.
            builder.target(mCurrentPosition).zoom(17.0f);
            mMap.setMapStatus(builder.build());
        } else {
            mHasSavedLocation = false;
        }
    }

    final void startLocationUpdates() {
        LocationProvider.getInstance(this).addCallback(mLocationCallback);
    }

    final void stopLocationUpdates() {
        LocationProvider.getInstance(this).removeCallback(mLocationCallback);
    }

    final void loadLastLocation() {
        // Feeds the last known position through the same path as a live fix, so the map can show
        // something before a new location arrives.
        LastLocationProvider.LastLocationStatus locationStatus = LastLocationProvider.getLastPhoneStatus();
        LogUtils.d(TAG, "getLastPhoneStatus:" + ObjectUtils.toJson(locationStatus));
        if (locationStatus != null) {
            onLocationReceived(locationStatus.mCurrentLatitude, locationStatus.mCurrentLongitude);
        }
    }

    @Override
    @NonNull
    protected Class<LocationSearchViewModel> getViewModelClass() {
        return LocationSearchViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.location_search_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: extras must be read before initChoiceView and initRadiusView
        // check needChoiceView. The views must also exist before map setup, which is deferred to
        // the converter's init callback.
        super.onCreate(savedInstanceState);
        // 获取 Intent 数据
        readIntentExtras();

        initActionBar(mDataBinding.container, R.string.string_set_location);
        mDataBinding.appbar.toolbar.setIsTitleCenterStyle(true);
        initChoiceView();
        initInputView();
        // 拖动进度条 调节所选地点半径范围
        initRadiusView();

        CoordinateConverter.getInstance().init(new MapInitCallback(this, savedInstanceState));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mDataBinding.appbar.toolbar.inflateMenu(R.menu.actionbar_map_menu);
        // Done starts enabled only if the input already holds text.
        setDoneEnabled(!TextUtils.isEmpty(mKeywordInput.getText()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // One try block covers every map release, so a throw skips the releases after it. The
        // popup dismissal below runs outside the block either way.
        try {
            // 释放检索
            mPoiSearch.destroy();
            mMapPoiSearch.destroy();
            mSuggestionSearch.destroy();
            // 释放地理编码的资源
            mGeoCoder.destroy();

            mMapView.onDestroy();
        } catch (Exception e) {
            LogUtils.e(TAG, "onDestroy OppoMap API error = " + e);
        }
        if (mChoicePopup != null && mChoicePopup.isShowing()) {
            mChoicePopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(OppoGeoCodeResult geoCodeResult) {
        LogUtils.d(TAG, "onGetGeoCodeResult");
    }

    @Override
    public void onGetReverseGeoCodeResult(OppoReverseGeoCodeResult result) {
        LogUtils.d(TAG, "onGetReverseGeoCodeResult");
        // 获取返回经纬度结果
        if (result == null || !isSearchSuccessful(result.error) || result.getLocation() == null) {
            LogUtils.e(TAG, "onGetReverseGeoCodeResult result = " + result);
            if (result != null) {
                LogUtils.e(TAG, "onGetReverseGeoCodeResult result.error = " + result.error);
            }
            return;
        }

        try {
            LogUtils.d(TAG, "onGetReverseGeoCodeResult city = " + mCurrentCity);
            // The city logged just above is the previous value; it is replaced here by the
            // geocoded one.
            mCurrentCity = result.getCity();
            String mapTitle = result.getAddressTitle();
            LogUtils.d(TAG, "onGetReverseGeoCodeResult title = " + mapTitle + ",mCurrCity = " + mCurrentCity);
            updateAddressFromReverse(result, mapTitle);
        } catch (Exception e) {
            LogUtils.e(TAG, "onGetReverseGeoCodeResult OppoMap API error = " + e);
            setKeywordText("");
        }
    }

    @Override
    public void onGetSuggestionResult(OppoSuggestionResult res) {
        LogUtils.d(TAG, "onGetSuggestionResult");
        // A failed or empty suggestion search leaves the old lists and adapter in place.
        if (res == null || res.getAllSuggestions() == null || !isSearchSuccessful(res.getError())) {
            LogUtils.w(TAG, "onGetSuggestionResult res is null or Suggestions is null");
            return;
        }

        // Both lists are cleared together so their indexes stay paired. If the loop throws
        // partway, the entries added so far are still shown.
        mSuggestionTexts.clear();
        mSuggestionAddresses.clear();
        try {
            for (OppoSuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                // Entries without a keyword or a point are skipped, because both the label and the
                // coordinates depend on them.
                if (info.key == null || info.pt == null) {
                    continue;
                }

                String suggestion = info.key;
                // The label is built as city + district + key. For example, city "A", district "B"
                // and key "C" give "ABC"; an empty district gives "AC".
                if (!TextUtils.isEmpty(info.district)) {
                    suggestion = info.district + suggestion;
                }
                if (!TextUtils.isEmpty(info.city)) {
                    suggestion = info.city + suggestion;
                }
                LogUtils.d(TAG, "onGetSuggestionResult suggest = " + suggestion);
                mSuggestionTexts.add(suggestion);

                AddressInfo addressInfo = new AddressInfo();
                addressInfo.setStreet(suggestion);
                addressInfo.setCity(info.city);
                // mCurrentCity ends up as the city of the last suggestion kept, not of the one the
                // user later picks.
                mCurrentCity = info.city;
                addressInfo.setName(info.key);
                addressInfo.setAddress(info.key);
                addressInfo.setLatitude(info.pt.getLatitude());
                addressInfo.setLongitude(info.pt.getLongitude());
                addressInfo.setPoiId(info.uid);
                mSuggestionAddresses.add(addressInfo);

                // 只取前五个建议结果
                if (mSuggestionAddresses.size() >= 5) {
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onGetSuggestionResult OppoMap API error = " + e);
        }

        // 更新列表显示
        ArrayAdapter<String> sugAdapter = new ArrayAdapter<>(this, R.layout.map_dropdown_item,
                mSuggestionTexts);
        // A new adapter is built on every result. Focus is requested so the dropdown can appear.
        mKeywordInput.requestFocus();
        mKeywordInput.setAdapter(sugAdapter);
        sugAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMapClick(OppoLatLng oppoLatLng) {
        // true marks a tap by the user, which hides the keyboard inside handleMapClick.
        handleMapClick(oppoLatLng, true);
    }

    @Override
    public boolean onMapPoiClick(OppoMapPoi mapPoi) {
        LogUtils.d(TAG, "onMapPoiClick");

        try {
            // 点击点详细信息后，关闭输入法
            KeyboardUtils.hideSoftInput(mKeywordInput);

            // Only POIs with a uid start a detail search, through mMapPoiSearch, whose result also
            // writes the name into the input. The position is set now, but the overlay is redrawn
            // only when the detail result arrives.
            if (mapPoi != null && !TextUtils.isEmpty(mapPoi.getUid())) {
                LogUtils.d(TAG, "onMapPoiClick mapPoi.getUid():" + mapPoi.getUid());
                mMapPoiSearch.searchPoiDetail(
                        new OppoPoiDetailSearchOption().poiUid(mapPoi.getUid()));

                String name = mapPoi.getName();
                mCurrentPosition = mapPoi.getPosition();
                LogUtils.d(TAG, "onMapPoiClick name = " + name + ", position = " + mCurrentPosition);
                return true;
            }

            LogUtils.w(TAG, "onMapPoiClick mapPoi is null");
            // false leaves the tap unhandled; an exception still counts as handled.
            return false;
        } catch (Exception e) {
            LogUtils.e(TAG, "onMapPoiClick OppoMap API error = " + e);
            return true;
        }
    }

    @Override
    public boolean onMarkerClick(OppoMarker marker) {
        LogUtils.d(TAG, "onMarkerClick marker = " + marker);

        // 当前选中位置的标志一直保留
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.done:
                // 点击完成时，关闭输入法
                KeyboardUtils.hideSoftInput(getWindow().getDecorView());
                // 保存所选地址
                submitLocation();
                return true;
            case R.id.cancel:
                // Cancel closes without saving anything.
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location updates start only when request code 1 returns with its first permission
        // granted.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only warns when offline; the page still opens and searches report their own network
        // errors.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    final void onLocationReceived(double latitude, double longitude) {
        LogUtils.d(TAG, "onLocationSuccess");
        // 定位结果是GPS坐标，需要转换为地图坐标

        try {
            // Fixes that arrive before initMap are dropped.
            if(mMap == null){
                return;
            }
            // Location fixes are GPS coordinates and are converted to map coordinates before any
            // use. A null conversion is logged and the fix is ignored.
            OppoCoordinateConverter oppoCoordinateConverter = new OppoCoordinateConverter();
            oppoCoordinateConverter.from(OppoCoordinateConverter.CoordType.GPS);
            oppoCoordinateConverter.coord(new OppoLatLng(latitude, longitude));
            OppoLatLng latLng = oppoCoordinateConverter.convert();
            if (latLng != null) {
                LogUtils.d(TAG, "onLocationSuccess, convertedLatLng = " + latLng);
                // 构造定位数据
                OppoMyLocationData locData;
                locData = new OppoMyLocationData.Builder()
                        .latitude(latLng.getLatitude())
                        .longitude(latLng.getLongitude()).build();
                // 设置定位数据
                mMap.setMyLocationData(locData);

                if (mGeoCoder != null) {
                    // Without a saved place, the device position becomes the selection: the map
                    // centres on it at zoom 17, and reverse geocoding then fills mAddress and the
                    // input.
                    if (!mHasSavedLocation) {
                        // 当没有保存的地址信息时，展示当前位置
                        mCurrentPosition = latLng;
                        OppoMapStatus.Builder mapStatusBuilder = new OppoMapStatus.Builder();
                        mapStatusBuilder.target(latLng).zoom(17.0f);
                        mMap.setMapStatus(mapStatusBuilder.build());

                        // 发起反向地理编码
                        OppoReverseGeoCodeOption option = new OppoReverseGeoCodeOption();
                        option.location(latLng);
                        mGeoCoder.reverseGeoCode(option);

                        refreshLocationOverlay();
                    } else {
                        // 当有保存的地址信息时，显示保存的地址名称
                        refreshLocationOverlay();
                        // The saved name is written here, and the saved position stays selected.
                        setKeywordText(mAddress.getName());
                    }
                } else {
                    LogUtils.d(TAG, "onLocationSuccess, mGeoCoder is null!");
                }

            } else {
                LogUtils.e(TAG, "onLocationSuccess, convert result = null");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onLocationSuccess OppoMap API error = " + e);
        }
    }

    final boolean initMap(Bundle savedInstanceState) {
        // Every search object and the map must be set up here before any callback can use them. If
        // anything throws, false is returned and the fields after the failing step stay null.
        try {
            // 初始化搜索模块，注册事件监听
            mPoiSearch = OppoPoiSearch.newInstance();
            mMapPoiSearch = OppoPoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(mPoiSearchListener);
            mMapPoiSearch.setOnGetPoiSearchResultListener(mMapPoiSearchListener);
            mSuggestionSearch = OppoSuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(this);
            mGeoCoder = OppoGeoCoder.newInstance();
            mGeoCoder.setOnGetGeoCodeResultListener(this);
            // Only the "amap_map" type forwards onCreate with the saved state to the map view.
            if ("amap_map".equals(mMapType)) {
                mMapView.onCreate(this, savedInstanceState);
            }
            mMap = mMapView.getMap();
            mMap.animateMapStatus(17.0f);
            mMap.setMyLocationEnabled(true);
            mMap.showMapPoi(true);
            // The activity handles map taps and marker taps, and POI taps arrive through
            // onMapPoiClick. A POI result overlay later takes over marker clicks.
            mMap.setOnMapClickListener(this);
            mMap.setOnMarkerClickListener(this);
            mMapView.showZoomControls(false);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "initMapView OppoMap API error = " + e);
            return false;
        }
    }

    /**
     * Always puts the same fixed map type, the one that is also mMapType's default, so the map
     * type cannot be chosen by callers.
     */
    public static void startLocationSearch(Context context, boolean needChoiceView, boolean needArriveOrLeave) {
        Intent intent = new Intent(context, LocationSearchActivity.class);
        intent.putExtra(KEY_MAP_TYPE, "baidu_map");
        intent.putExtra(KEY_NEED_CHOICE_VIEW, needChoiceView);
        intent.putExtra(KEY_NEED_CHOICE_ARRIVE_OR_LEAVE, needArriveOrLeave);
        ActivityUtils.startActivity(context, intent, true);
    }

    /**
     * 根据反向查询结果更新UI
     *
     * @param result   反向查询结果
     * @param mapTitle 反向查询结果中的街道信息
     */
    private void updateAddressFromReverse(OppoReverseGeoCodeResult result, String mapTitle) {
        AddressInfo addressInfo = new AddressInfo();
        if (!TextUtils.isEmpty(mapTitle)) {
            // Only the part before the first comma is used. For example, a title "North Gate,Park"
            // gives name and address "North Gate" and street = result street + "North Gate".
            String[] titles = mapTitle.split(",");
            addressInfo.setStreet(result.getStreet() + titles[0]);
            addressInfo.setName(titles[0]);
            setKeywordText(titles[0]);
            addressInfo.setAddress(titles[0]);
        }
        addressInfo.setCity(result.getCity());
        addressInfo.setLatitude(result.getLocation().getLatitude());
        addressInfo.setLongitude(result.getLocation().getLongitude());
        // The POI id comes from the first entry of the result's POI list, when it has one.
        if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
            addressInfo.setPoiId(((OppoPoiInfo) result.getPoiList().get(0)).getUid());
        }
        mAddress = addressInfo;
    }

    private boolean isSearchSuccessful(OppoSearchResult.ERRORNO errCode) {
        // Only NO_ERROR counts as success. A network error also shows a toast, but only while the
        // activity is still alive; every other code is just logged.
        if (errCode == OppoSearchResult.ERRORNO.NO_ERROR) {
            return true;
        }
        if ((errCode == OppoSearchResult.ERRORNO.NETWORK_ERROR)
                && !isFinishing() && !isDestroyed()) {
            Toast.makeText(this, R.string.no_network_tip, Toast.LENGTH_LONG).show();
        }
        LogUtils.w(TAG, "result.error = " + errCode);
        return false;
    }

    private void setKeywordText(String content) {
        // setText also fires the TextWatcher added in initInputView. content must not be null,
        // because isEmpty is called on it.
        mKeywordInput.setText(content);
        if (!content.isEmpty()) {
            // 关键字非空时，将光标置于最后
            Editable etext = mKeywordInput.getText();
            Selection.setSelection(etext, etext.length());
        }
        // Keeps the done item in step with the input: enabled only for non-empty text.
        setDoneEnabled(!content.isEmpty());
    }

    /**
     * 设置输入法的显示状态
     *
     * @param enable 是否显示输入法
     */
    private void setKeyboardEnabled(boolean enable) {
        LogUtils.d(TAG, "setKeyboardEnable enabled = " + enable);
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens if the input view has not been looked up yet.
        if (inputMethodManager == null || mKeywordInput == null) {
            return;
        }

        if (enable) {
            inputMethodManager.showSoftInput(mKeywordInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // 输入法处于激活状态时隐藏键盘
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(mKeywordInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * 设置完成按钮是否可用
     *
     * @param enable 完成按钮是否可用
     */
    final void setDoneEnabled(boolean enable) {
        // findItem returns null before the menu is inflated into the toolbar; the call is then a
        // no-op.
        MenuItem doneItem = mDataBinding.appbar.toolbar.getMenu().findItem(R.id.done);
        if (doneItem != null) {
            doneItem.setEnabled(enable);
        }
    }

    private void handleMapClick(OppoLatLng latLng, boolean mapClickFromUser) {
        LogUtils.d(TAG, "onMapClick latLng = " + latLng + " mapClickFromUser = " + mapClickFromUser);

        try {
            // 点击地图时，关闭输入法
            if (mapClickFromUser) {
                KeyboardUtils.hideSoftInput(mKeywordInput);
            }
            if (mMap != null) {
                // The marker and circle move to the tap at once, while the name and address arrive
                // later in onGetReverseGeoCodeResult.
                mCurrentPosition = latLng;
                OppoReverseGeoCodeOption option = new OppoReverseGeoCodeOption();
                option.location(latLng);
                // 发起反向地理编码
                mGeoCoder.reverseGeoCode(option);
                // 地图移动到所选位置
                mMap.animateMapStatus(mCurrentPosition);
                refreshLocationOverlay();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "OppoLatLng OppoMap API error = " + e);
        }
    }

    /**
     * 可点击选择地址的 POI 覆盖物
     */
    private class PoiClickOverlay extends PoiOverlay {

        PoiClickOverlay(OppoMap map) {
            super(map);
        }

        @Override
        public boolean onPoiItemClick(int index) {
            LogUtils.d(TAG, "onPoiClick index = " + index);
            try {
                super.onPoiItemClick(index);
                OppoPoiResult poiResult = getPoiResult();
                if (poiResult == null) {
                    return false;
                }
                List<OppoPoiInfo> list = poiResult.getAllPoi();
                // Rejects a tap whose index lies past the end of the current result list.
                if (list == null || list.size() <= index) {
                    return false;
                }
                OppoPoiInfo poiInfo = list.get(index);
                if (poiInfo == null) {
                    return false;
                }

                String name = poiInfo.getName();
                // Entries need both a name and a location to be selectable. Unlike the detail
                // listener, this path leaves mCurrentPosition and the overlay as they were.
                if (!TextUtils.isEmpty(name) && poiInfo.getLocation() != null) {
                    LogUtils.d(TAG, "onPoiClick index = " + index +
                            ", poiInfo.location = " + poiInfo.getLocation() + ", name = " + name);
                    mAddress = new AddressInfo();
                    mAddress.setCity(poiInfo.getCity());
                    mCurrentCity = poiInfo.getCity();
                    mAddress.setName(name);
                    setKeywordText(name);
                    mAddress.setStreet(poiInfo.getAddress());
                    mAddress.setAddress(poiInfo.getAddress());
                    mAddress.setLatitude(poiInfo.getLocation().getLatitude());
                    mAddress.setLongitude(poiInfo.getLocation().getLongitude());
                    mAddress.setPoiId(poiInfo.getUid());
                    return true;
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "onPoiClick error e = " + e);
            }
            return false;
        }
    }

    /**
     * POI 检索结果监听器
     */
    private class PoiSearchListener implements OppoOnGetPoiSearchResultListener {
        @Override
        public void onGetPoiDetailResult(OppoPoiDetailResult result) {
            LogUtils.d(TAG, "onGetPoiDetailResult");
            // A null detail result empties the input, which also disables done.
            if (result == null) {
                LogUtils.w(TAG, "onGetPoiDetailResult result is null");
                setKeywordText("");
                return;
            }

            try {
                LogUtils.d(TAG, "onGetPoiDetailResult result.getUid():" + result.getUid());
                if (!isSearchSuccessful(result.getError())) {
                    return;
                }
                LogUtils.w(TAG, "onGetPoiDetailResult result.getName() = " + result.getName());
                LogUtils.w(TAG, "onGetPoiDetailResult result.getAddress() = " + result.getAddress());
                String name = result.getName();
                if (!TextUtils.isEmpty(name) && result.getLocation() != null) {
                    LogUtils.d(TAG, "onGetPoiDetailResult result.location = " + result.getLocation() + ", name = " + name);
                    mAddress = new AddressInfo();
                    // The detail result supplies no city here, so the last city seen from another
                    // source is used.
                    mAddress.setCity(mCurrentCity);
                    mAddress.setName(name);
                    mAddress.setStreet(result.getAddress());
                    mAddress.setAddress(result.getAddress());
                    mAddress.setLatitude(result.getLocation().getLatitude());
                    mAddress.setLongitude(result.getLocation().getLongitude());
                    mAddress.setPoiId(result.getUid());
                    mCurrentPosition = new OppoLatLng(result.getLocation().getLatitude(),
                            result.getLocation().getLongitude());
                    // Moves the map to the POI and redraws the marker and circle around it, using
                    // the current seek bar radius.
                    mMap.animateMapStatus(mCurrentPosition);
                    refreshLocationOverlay();

                    // 地图点选的结果更新输入框，建议列表选中的结果只启用完成按钮
                    if (this == mMapPoiSearchListener) {
                        setKeywordText(name);
                    } else {
                        setDoneEnabled(true);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "onGetPoiDetailResult OppoMap API error = " + e);
                setKeywordText("");
            }
        }

        @Override
        public void onGetPoiResult(OppoPoiResult result) {
            LogUtils.d(TAG, "onGetPoiResult");
            try {
                if (!isSearchSuccessful(result.getError())) {
                    return;
                }

                // mMap.clear removes everything drawn on the map before the result overlay is
                // added.
                mMap.clear();
                PoiOverlay overlay = new PoiClickOverlay(mMap);
                // From here on, marker taps go to the overlay instead of onMarkerClick.
                mMap.setOnMarkerClickListener(overlay);
                overlay.setData(result);
                overlay.addToMap();
                overlay.zoomToSpan();
            } catch (Exception e) {
                LogUtils.e(TAG, "onGetPoiResult e" + e);
            }
        }
    }
}
