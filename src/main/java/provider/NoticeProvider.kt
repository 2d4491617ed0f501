package provider

import android.content.Context

/**
 * Opens the app-market notice for a package (bound in the baseui Koin module).
 */
interface NoticeProvider {
    fun launch(context: Context?, pkgName: String?, linkUrl: String?, url: String?)
}
