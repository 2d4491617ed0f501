package app.content

import com.oplus.shortcuts.news.GlobalContext

/**
 * ============================================================
 *  RomBrandDetector（RomBrandDetector）
 * ============================================================
 * 提供当前 ROM 品牌、vendorId、brandIndex，以及公司名可见性。
 */
object RomBrandDetector {

    // ----- 内部状态（懒加载） -----
    val brand:             String  by lazy { readBrand() }
    @JvmStatic val vendorId:          Int     by lazy { computeVendorId() }
    @JvmStatic val brandIndex:        Int     by lazy { computeBrandIndex() }
    private val companyNameSupported: Boolean by lazy { checkCompanyNameSupport() }

    // region 品牌读取与标识
    private fun readBrand(): String = android.os.Build.BRAND

    /**
     * Matches the raw brand case-sensitively, unlike the isX checks below, so "OnePlus" or any
     * unlisted brand falls back to 1.
     */
    private fun computeVendorId(): Int = when (brand) {
        "oppo"   -> 1
        "oneplus"-> 2
        "realme" -> 3
        else     -> 1
    }

    /**
     * "oneplus" has no entry here, so it gets 0, the same as oppo and unknown brands.
     */
    private fun computeBrandIndex(): Int = when (brand) {
        "oppo"   -> 0
        "realme" -> 2
        else     -> 0
    }
    // endregion

    // region 品牌判断
    @JvmStatic
    fun isOnePlus(): Boolean = brand.equals("oneplus", ignoreCase = true)

    @JvmStatic
    fun isRealme():  Boolean = brand.equals("realme",  ignoreCase = true)
    @JvmStatic
    fun isOppo():    Boolean = brand.equals("oppo",    ignoreCase = true)

    // endregion

    // region 能力判断

    /**
     * 是否显示公司名
     * - API < 33：恒为 false
     * - API >= 33：查询 hasSystemFeature，feature 存在 → 不支持 → false
     */
    @JvmStatic
    fun isCompanyNameSupported(): Boolean = companyNameSupported
    // endregion

    // region 内部辅助

    /**
     * 查询 "oplus.companyname.not.support" 系统 feature。
     * 获取不到 Context → 返回 false。
     * feature 存在（=true）→ 厂商禁止显示公司名 → 返回 false。
     * feature 不存在（=false）→ 正常显示公司名 → 返回 true。
     */
    private fun checkCompanyNameSupport(): Boolean {
        // Below API 33 the answer is always false and the package manager is never queried.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) return false
        // The result is cached by lazy, so a failed context lookup leaves this false for the rest
        // of the process.
        val ctx = runCatching { GlobalContext.getContext() }.getOrNull() ?: return false
        return !ctx.packageManager.hasSystemFeature("oplus.companyname.not.support")
    }
    // endregion
}
