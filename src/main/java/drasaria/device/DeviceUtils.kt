/*
 * Stateless helpers that read device facts from system services: a company-version flag, a light
 * OS level, whether the current user is the owner, tablet detection from the screen diagonal, a
 * package's version code and a device-type string. isLightOs builds on getLightOsLevel, and
 * getDeviceType builds on isPad. isCompanyVersion and getVersionCode log their failures and return
 * fallback values of false and -1 instead of throwing.
 */
package drasaria.device

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Process
import android.os.UserManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import com.oplus.coreapp.appfeature.AppFeatureProviderUtils
import drasaria.log.DrasaRiaLog
import kotlin.math.pow
import kotlin.math.sqrt

object DeviceUtils {
    /**
     * Minimum diagonal in inches at which isPad reports a tablet.
     */
    private const val sScreenInchesThreshold = 7.0
    /**
     * The system setting and the system feature that isCompanyVersion checks; either one is enough
     * to report true.
     */
    private const val sCheckCompanyVersionKey = "apk_contains_cert"
    private const val sCheckCompanyVersionFeature = "customize.version.my_company"

    /**
     * 获取集团版本标志
     *
     * @param context 上下文。
     * @return 是否为集团版本：是返回true，其它返回false。
     */
    fun isCompanyVersion(context: Context): Boolean {
        return try {
            val settingsValue = Settings.System.getInt(
                context.contentResolver, sCheckCompanyVersionKey,
                0
            )
            val featureState =
                context.packageManager.hasSystemFeature(sCheckCompanyVersionFeature)
            DrasaRiaLog.debug(
                TAG,
                "settingsValue = $settingsValue"
                        + "  featureState = " + featureState
            )
            // The version counts as company when the setting equals exactly 1 or the feature is
            // present; a missing setting reads as 0.
            settingsValue == 1 || featureState
        } catch (e: Exception) {
            // Any exception, from the settings lookup or from the package manager, yields false.
            DrasaRiaLog.error(TAG, e.message, e)
            false
        }
    }

    /**
     * 获取 light_os_level 配置值，未配置时为0。
     *
     * @param context 上下文。
     */
    fun getLightOsLevel(context: Context): Int {
        return AppFeatureProviderUtils.c(
            context.contentResolver,
            "com.oplus.drasaria.light_os_level",
            0
        )
    }

    /**
     * 判断当前用户是否为机主账号
     */
    fun isOwnerUser(context: Context): Boolean {
        val userHandle = Process.myUserHandle()
        val userManager: UserManager =
            context.getSystemService(Context.USER_SERVICE) as UserManager
        val userSerialNumber = userManager.getSerialNumberForUser(userHandle)
        DrasaRiaLog.info(TAG, "userSerialNumber = $userSerialNumber")
        // Only serial number 0 counts as the owner, so a secondary or work profile user returns
        // false.
        return 0L == userSerialNumber
    }

    /**
     * 判断是否为轻量系统（light_os_level 为1或2）
     */
    fun isLightOs(context: Context): Boolean {
        val lightOsLevel = getLightOsLevel(context)
        // Levels 1 and 2 count as light; the unconfigured value 0 and any other level return
        // false.
        return lightOsLevel == 1 || lightOsLevel == 2
    }

    fun isPad(context: Context): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        // Metrics come from the default display only, so the result reflects that display's
        // current size.
        defaultDisplay.getMetrics(dm)

        // 屏幕对角线英寸数达到阈值时视为平板
        val mScreenInches = sqrt(
            (dm.widthPixels / dm.xdpi).toDouble().pow(2.0) +
                    (dm.heightPixels / dm.ydpi).toDouble().pow(2.0)
        )
        DrasaRiaLog.debug(TAG, "screenInches : $mScreenInches")
        // Example: 1600x2560 px at 320 dpi on both axes gives 5 in by 8 in, and sqrt(25 + 64) ≈
        // 9.43, which is at least 7, so the device is a pad.
        return mScreenInches >= sScreenInchesThreshold
    }

    /**
     * 获取包名获取版本名称版本号
     *
     */
    fun getVersionCode(context: Context, pkg: String): Long {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(pkg, 0)
            val versionName = packageInfo.versionName
            val versionCode = packageInfo.longVersionCode
            DrasaRiaLog.debug(TAG, "版本名称: $versionName, 版本代码: $versionCode")
            return versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            DrasaRiaLog.error(TAG, "未找到包: $pkg")
        }
        // Reached only when the package is not installed, so -1 signals a missing package to
        // callers.
        return -1
    }

    /**
     * 获取设备类型
     */
    fun getDeviceType(context: Context): String {
        // Normal UI mode is split into pad or phone by screen size; car, desk and other modes fall
        // through to "unknown".
        return when ((context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType) {
            Configuration.UI_MODE_TYPE_NORMAL -> if (isPad(context)) {
                "pad"
            } else "phone"
            Configuration.UI_MODE_TYPE_TELEVISION -> "TV"
            Configuration.UI_MODE_TYPE_WATCH -> "watch"
            else -> "unknown"
        }
    }

    private const val TAG = "USIP:DeviceUtils"
}
