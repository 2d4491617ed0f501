/*
 * Opens the favorite-card panel as soon as it is created. It copies the cardType and widgetCode
 * extras from its own intent into a bundle and passes that bundle to showChoiceMyFavoriteCardPanel
 * after the base onCreate has run. The fragment starts it with exactly these two extras, and it
 * uses the same view model class as the fragment.
 */
package com.coloros.shortcuts.ui.launchercard

import android.os.Bundle
import app.binding.ConstraintBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ui.base.BasePanelActivity

class LauncherChoiceMyFavoriteCardActivity : BasePanelActivity<LauncherCardEditViewModel, ConstraintBinding>() {

    override fun getLayoutId(): Int = LayoutResources.activity_launcher_card_edit

    override fun getViewModelClass(): Class<LauncherCardEditViewModel> = LauncherCardEditViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing cardType becomes 0, and a missing widgetCode is passed on as null.
        val cardType = intent.getIntExtra("cardType", 0)
        val widgetCode = intent.getStringExtra("widgetCode")
        val bundle = Bundle()
        bundle.putInt("cardType", cardType)
        bundle.putString("widgetCode", widgetCode)
        showChoiceMyFavoriteCardPanel(bundle)
    }

    companion object
}
