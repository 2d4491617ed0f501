/*
 * Process-wide singleton that shares one network-provider location subscription among any number
 * of listeners. addListener starts updates for the first listener, and removeListener stops them
 * once the list is empty. Both methods are synchronized and use isLocating as the guard. The inner
 * LocationListener sends each fix to all current listeners, and a fix at exactly 0,0 is reported
 * as unavailable instead.
 */
package network.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.base.utils.LogUtils2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 通过网络定位获取位置更新，并分发给已注册的监听者。
 * 添加第一个监听者时开始定位，所有监听者移除后停止定位。
 */
class NetworkLocationManager private constructor() {

    companion object{
        private const val TAG = "NetworkLocationManager"

        fun getInstance() = SingletonHolder.getInstance()
    }

    /**
     * A Kotlin object is initialized on first access, so the manager and its LocationManager
     * lookup are created when getInstance is first called.
     */
    private object SingletonHolder {
        private val MANAGER = NetworkLocationManager()
        fun getInstance() = MANAGER
    }

    /**
     * Volatile so that reads outside the synchronized methods, such as the reset in the
     * SecurityException handler, see the latest value.
     */
    @Volatile
    private var isLocating = false

    /**
     * When null, start and stop are skipped by the ?.let calls, but listener bookkeeping and
     * isLocating still change.
     */
    private val locationManager: LocationManager? =
        BaseApplication.getAppContext().getSystemService(LocationManager::class.java)

    private val locationListener: NetworkLocationListener = NetworkLocationListener()
    /**
     * Copy-on-write iteration works on a snapshot, so a listener can remove itself from inside a
     * callback without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<LocationResultListener>()

    init {
        if(locationManager == null){
            LogUtils2.logError(TAG,
                "NetworkLocationManager mLocationManager is null")
        }
    }

    private inner class NetworkLocationListener: LocationListener{
        override fun onLocationChanged(newLocation: Location) {
            LogUtils2.logDebug(TAG, "onLocationChanged")
            //当定位结果为0时，认为是无效值
            if(newLocation.latitude == 0.0 && newLocation.longitude == 0.0){
                for (listener in listeners) {
                    LogUtils2.logDebug(
                        TAG,
                        "onLocationChanged listener = $listener"
                    )
                    listener.onLocationUnavailable()
                }
                // Return so an invalid fix never reaches the listener's onLocationChanged.
                return
            }
            // A valid fix goes to every registered listener in the order they were added.
            for (listener in listeners) {
                LogUtils2.logDebug(
                    TAG,
                    "onLocationChanged listener = $listener"
                )
                listener.onLocationChanged(newLocation)
            }
        }

        /**
         * Provider on/off changes are only logged: listeners are not notified, and isLocating
         * stays as it is.
         */
        override fun onProviderDisabled(provider: String) {
            LogUtils2.logDebug(
                TAG,
                "onProviderDisabled provider = $provider"
            )
        }

        override fun onProviderEnabled(provider: String) {
            LogUtils2.logDebug(
                TAG,
                "onProviderEnabled provider = $provider"
            )
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            LogUtils2.logDebug(
                TAG,
                "onStatusChanged provider = $provider, status = $status, extras = $extras"
            )
        }

    }

    /**
     * Each listener receives either a usable fix or an unavailable signal, the latter for 0,0
     * fixes or a permission denial at start.
     */
    interface LocationResultListener{
        fun onLocationChanged(location: Location)
        fun onLocationUnavailable()
    }

    /**
     * 请求网络定位变化信息
     * <ol>
     *     <li>在请求有集合时，第一个请求了定位信息的要求，之后请求的均不进行定位需求的请求，直到定位需求的集合为0；</li>
     *     <li>单次更新时间为1000ms</li>
     *     <li>单次更新距离为0</li>
     * </ol>
     */
    private fun startLocationUpdates() {
        locationManager?.let {
            LogUtils2.logDebug(
                TAG,
                "startReceivingLocationUpdates"
            )
            try {
                // This overload delivers callbacks on the calling thread's Looper, so it must be
                // called from a thread that has one.
                it.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    1000,
                    0.0f,
                    locationListener
                )
            } catch (se: SecurityException) {
                // Permission denial is logged, isLocating is reset so a later add can retry, and
                // listeners are told no location is available.
                LogUtils2.logInfo(
                    TAG,
                    "startReceivingLocationUpdates fail to request location update, ignore",
                    se
                )
                isLocating = false
                for (listener in listeners) {
                    listener.onLocationUnavailable()
                }
            } catch (iae: IllegalArgumentException) {
                // A missing provider is only logged; isLocating stays true, so later adds do not
                // retry until every listener has been removed.
                LogUtils2.logWarning(
                    TAG,
                    "startReceivingLocationUpdates provider does not exist " + iae.message
                )
            }
        }
    }

    /**
     * 当不需要网络位置变化信息时，取消监听。
     */
    private fun stopLocationUpdates() {
        locationManager?.let {
            LogUtils2.logDebug(
                TAG,
                "stopReceivingLocationUpdates"
            )
            try {
                // The same listener instance that was registered must be passed so that the
                // platform can find and cancel the subscription.
                it.removeUpdates(locationListener)
            } catch (se: SecurityException) {
                LogUtils2.logInfo(
                    TAG,
                    "stopReceivingLocationUpdates fail to remove location listeners, ignore", se
                )
            }
        }
    }

    @Synchronized
    fun addListener(listener: LocationResultListener?) {
        LogUtils2.logDebug(
            TAG,
            "startLocation mIsLocating:$isLocating listener:$listener"
        )
        // Null and duplicate listeners are ignored, so each listener is stored and notified at
        // most once.
        if (listener == null || listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
        // Only the first add while idle starts updates. Example: adding A calls
        // startLocationUpdates, and adding B afterwards does not.
        if (!isLocating) {
            isLocating = true
            startLocationUpdates()
        }
    }

    @Synchronized
    fun removeListener(listener: LocationResultListener?) {
        LogUtils2.logDebug(
            TAG,
            "stopLocation mIsLocating:$isLocating listener:$listener"
        )
        if (listener == null) {
            return
        }
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener)
        // Updates stop only when the last listener leaves while locating. With A and B registered,
        // removing A keeps updates running, and removing B then stops them.
        if (listeners.size == 0 && isLocating) {
            isLocating = false
            stopLocationUpdates()
        }
    }

}
