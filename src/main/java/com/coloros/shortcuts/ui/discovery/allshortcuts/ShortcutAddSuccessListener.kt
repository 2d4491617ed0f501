/*
 * After the add button's success animation ends, shows a snackbar on the card whose action opens
 * MainActivity with an encrypted page type extra.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import android.content.Intent
import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.utils.ActivityLauncher
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.Util
import com.coloros.shortcuts.widget.ShortcutAddView
import com.garberex.appcompat.snackbar.COUISnackBar

class ShortcutAddSuccessListener(holder: AllAutoShortcutsViewHolder) :
    ShortcutAddView.AnimationEndListener {
    private val holder: AllAutoShortcutsViewHolder = holder
    override fun onAnimationEnd() {
        // Any exception while building or showing the snackbar is logged and dropped, so a failure
        // here does not escape the animation callback.
        try {
            val snackbar = COUISnackBar.make(
                holder.dataBinding.root, holder.adapter.context.getString(R.string.had_add_auto_snackbar), 2000
            )
            snackbar.setOnAction(R.string.go_view, View.OnClickListener { openMainPage(holder, it) })
            snackbar.show()
        } catch (e: Exception) {
            LogUtils.error(TAG, "onBindView onAnimationEnd error " + e.message)
        }
    }

    companion object {
        private const val TAG = "AllAutoShortcutsViewHolder"

        /**
         * Builds an explicit MainActivity intent from the adapter's context and starts it from
         * that same context. The pageType extra is set through Util's encrypted put rather than as
         * a plain extra.
         */
        private fun openMainPage(holder: AllAutoShortcutsViewHolder, it: View?){
            val intent = Intent(holder.adapter.context, MainActivity::class.java)
            Util.putEncryptExtra(intent, pageType = 1)
            ActivityLauncher.startActivity(holder.adapter.context, intent, false)
        }
    }
}
