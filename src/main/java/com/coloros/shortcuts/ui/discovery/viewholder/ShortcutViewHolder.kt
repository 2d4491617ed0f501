/*
 * Binds a discovery card for a shortcut. It fills the card's text, icon or label, and picture from
 * the ShortcutModel, and it wires two buttons. The add button calls AddShortcutHelper, and the
 * result plays an animation on the button. When the animation ends, the user sees either a
 * snackbar that opens the main screen on a chosen tab, or a failure toast. The open button asks
 * the hosting activity to show the shortcut's panel.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.content.Intent
import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemDiscoveryShortcutBinding
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.utils.ActivityLauncher
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.utils.Util
import com.coloros.shortcuts.widget.ShortcutAddView
import com.garberex.appcompat.snackbar.COUISnackBar
import callback.AddShortcutCallback
import model.BaseItemModel
import model.ShortcutModel

class ShortcutViewHolder(
    private val adapter: MultiTypeAdapter,
    private val binding: ItemDiscoveryShortcutBinding
) : BaseViewHolder(binding.root) {

    /**
     * The model must be a ShortcutModel, because the cast throws for any other item type. The
     * listeners are set again on every bind, so a recycled view always acts on the model it
     * currently shows.
     */
    override fun bind(model: BaseItemModel, position: Int) {
        super.bind(model, position)
        val shortcutModel = model as ShortcutModel
        binding.apply {
            title.text = shortcutModel.title
            subtitle.text = shortcutModel.subtitle
            label.visibility = if (shortcutModel.isLabelVisible) View.VISIBLE else View.GONE
            oneIcon.visibility = if (shortcutModel.hasIcon) View.VISIBLE else View.GONE
            // The card shows either an icon or a text label, never both. The label's text and
            // colour are set only when there is no icon.
            if (shortcutModel.hasIcon) {
                // An Int icon is taken as a drawable resource, and a String icon is loaded through
                // ImageLoader with a default image for placeholder and error. Any other type sets
                // nothing on the image view.
                when (val icon = shortcutModel.icon) {
                    is Int -> oneIcon.setImageResource(icon)
                    is String ->
                        ImageLoader.loadIcon(
                            oneIcon,
                            icon,
                            R.drawable.shortcut_default_src,
                            R.drawable.shortcut_default_src
                        )
                }
            } else {
                label.setLabel(shortcutModel.labelText, shortcutModel.labelColor)
            }

            ImageLoader.load(picture.context, shortcutModel.pictureUrl, picture)

            addButton.setOnClickListener {
                addShortcut(shortcutModel, it)
            }

            openButton.setOnClickListener {
                openPanel(shortcutModel, it)
            }
        }
    }

    private fun addShortcut(shortcutModel: ShortcutModel, view: View) {
        // Every outcome reported by the helper is first logged. Only success and failure play a
        // result animation on the add button.
        AddShortcutHelper.addShortcut(adapter.context, shortcutModel, object : AddShortcutCallback {
            override fun onSuccess() {
                LogUtils.info(TAG, "onSuccess")
                // The snackbar waits until the success animation has finished.
                binding.addButton.showResult(true, object : ShortcutAddView.AnimationEndListener {
                    override fun onAnimationEnd() {
                        try {
                            // The duration is 2000, with a default text. Both apply when the type
                            // matches neither branch below, so the snackbar then shows with no
                            // action.
                            val snackBar = COUISnackBar.make(binding.root, adapter.context.getString(R.string.had_add_snackbar),
                                2000)

                            // The shortcut type picks the snackbar text and the main-screen tab
                            // that "go view" opens. For example, type 1 opens tab 0 and type 2
                            // opens tab 1.
                            if (shortcutModel.type == 1) {
                                //手动场景
                                snackBar.setContentText(adapter.context.getString(R.string.had_add_snackbar))
                                snackBar.setOnAction(
                                    R.string.go_view,
                                    View.OnClickListener {
                                        val intent = Intent(adapter.context, MainActivity::class.java)
                                        // The tab index goes into the intent through
                                        // Util.putEncryptExtra rather than a plain extra.
                                        Util.putEncryptExtra(intent, tabIndex = 0)
                                        ActivityLauncher.startActivity(adapter.context, intent, false)
                                    })
                            } else if (shortcutModel.type == 2) {
                                //自动场景
                                snackBar.setContentText(adapter.context.getString(R.string.had_add_auto_snackbar))
                                snackBar.setOnAction(
                                    R.string.go_view,
                                    View.OnClickListener {
                                        val intent = Intent(adapter.context, MainActivity::class.java)
                                        Util.putEncryptExtra(intent, tabIndex = 1)
                                        ActivityLauncher.startActivity(adapter.context, intent, false)
                                    })
                            }
                            snackBar.show()
                        } catch (e: Exception) {
                            LogUtils.error(TAG, "addShortcut error ${e.message}")
                        }
                    }
                })
            }

            override fun onFailure(isDuplicate: Boolean) {
                LogUtils.info(TAG, "onFailure")
                binding.addButton.showResult(false, object : ShortcutAddView.AnimationEndListener {
                    override fun onAnimationEnd() {
                        // isDuplicate chooses between the two failure messages after the failure
                        // animation ends.
                        ToastUtils.show(if (isDuplicate) R.string.add_shortcut_failure else R.string.shortcut_add_failure)
                    }
                })
            }

            override fun onCancel() {
                // Cancel plays no animation, so the button is left as it was.
                LogUtils.info(TAG, "onCancel")
            }
        })
    }

    /**
     * The adapter's context must be a BasePanelActivity, or this cast throws on click.
     */
    private fun openPanel(shortcutModel: ShortcutModel, view: View) {
        ((adapter.context) as BasePanelActivity<*, *>).showShortcutPanel(shortcutModel)
    }

    companion object {
        private const val TAG = "ShortcutViewHolder"
    }
}
