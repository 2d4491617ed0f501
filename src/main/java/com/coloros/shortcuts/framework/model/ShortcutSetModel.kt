/*
 * Picks which shortcuts of a set are shown in a discovery grid of four spans and chooses the
 * matching adapter view type. Type-one shortcuts weigh one span and all others weigh two.
 * selectShortcuts takes the first shortcut, fills spans in order while deferring two-span items
 * that would land on an odd span, and then places the deferred ones. It returns a list only when
 * the weights sum exactly to the span count. dealDiscoveryShowShortcutModels runs this over
 * allShortcutModels and maps the result to a view type.
 */
package com.coloros.shortcuts.framework.model

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2

class ShortcutSetModel : BaseAdapterViewType() {

    var title: String? = null
    var desc: String? = null
    var viewIndex: Int? = null

    var imageUrl: String? = null
    var imageUrlLarge: String? = null

    val allShortcutModels = ArrayList<ShortcutModel>()

    val discoveryShowShortcutModel = ArrayList<ShortcutModel>()

    fun dealDiscoveryShowShortcutModels() {
        // With no shortcuts but an already filled show list, only the view type is set.
        if (allShortcutModels.isEmpty() && discoveryShowShortcutModel.isNotEmpty()) {
            adapterViewType = 27
            return
        }
        val discoveryShowShortcuts = selectShortcuts(allShortcutModels, 4)
        LogUtils2.logDebug("ShortcutSetModel", "dealDiscoveryShowShortcutModel all size:${allShortcutModels.size}" +
                "  sorted size:${discoveryShowShortcuts?.size.toString()}" )

        // A null pick returns early, leaving the view type and the show list unchanged.
        if (discoveryShowShortcuts.isNullOrEmpty()) return

        adapterViewType = resolveAdapterViewType(discoveryShowShortcuts)

        // Appends to the show list rather than replacing it.
        discoveryShowShortcutModel.addAll(discoveryShowShortcuts)
    }

    fun resolveAdapterViewType(shortcutModels: ArrayList<ShortcutModel>) : Int {
        // Maps picks that fill four spans: four one-span items, two two-span items, or three items
        // whose first is one-span (1+1+2) or two-span (2+1+1); anything else, including a first
        // item of neither type, gives 0.
        if (shortcutModels.size == 4) {
            return 6
        } else if (shortcutModels.size == 2) {
            return 3
        } else if (shortcutModels.size == 3 && shortcutModels.first().isTypeOne()) {
            return 4
        } else if (shortcutModels.size == 3 && shortcutModels.first().isTypeTwo()) {
            return 5
        }
        return 0
    }

    fun ShortcutModel.getSpanWeight(): Int {
        // Anything that is not type one, including the parser's -1, counts as two spans.
        return if (isTypeOne()) 1 else 2
    }

    private fun sumSpanWeights(pickedShortcuts: ArrayList<ShortcutModel>): Int {
        var sum = 0
        pickedShortcuts.forEach {
            sum += it.getSpanWeight()
        }
        return sum
    }

    private fun distributeShortcuts(leftShortcuts: ArrayList<ShortcutModel>,
                                    pickedShortcuts: ArrayList<ShortcutModel>,
                                    type2ShortcutDelegated: ArrayList<ShortcutModel>,
                                    spanCount: Int) {
        // A two-span item is added only at an even sum and a one-span item otherwise, so the sum
        // never passes an even spanCount, and the last pick at an odd sum is always one-span.
        while (leftShortcuts.isNotEmpty() && sumSpanWeights(pickedShortcuts) < spanCount) {
            val currentSpanWeight = sumSpanWeights(pickedShortcuts)
            // At an even sum the next item starts a fresh pair, so a deferred type-two item goes
            // in first. At an odd sum only a weight-1 item fits, so a weight-2 item is deferred.
            if (currentSpanWeight % 2 == 0) {
                if (type2ShortcutDelegated.isNotEmpty()) {
                    pickedShortcuts.add(type2ShortcutDelegated.removeAt(0))
                } else {
                    pickedShortcuts.add(leftShortcuts.removeAt(0))
                }
            } else {
                val shortcut = leftShortcuts.removeAt(0)
                if (shortcut.getSpanWeight() == 2) {
                    type2ShortcutDelegated.add(shortcut)
                } else {
                    pickedShortcuts.add(shortcut)
                }
            }
        }
    }

    fun selectShortcuts(lefts: ArrayList<ShortcutModel>, maxSpanCount: Int): ArrayList<ShortcutModel>? {
        // Works on a copy, so the caller's list is left as it was; for example, weights [2,1,2,1]
        // give [2,1,1], and the second two-span item stays deferred.
        val leftShortcuts = ArrayList(lefts)
        val pickedShortcuts = arrayListOf<ShortcutModel>()
        val type2ShortcutDelegated = arrayListOf<ShortcutModel>()

        if (leftShortcuts.isEmpty()) return null
        pickedShortcuts.add(leftShortcuts.removeAt(0)) // Every shortcut group always has one shortcut

        distributeShortcuts(leftShortcuts, pickedShortcuts, type2ShortcutDelegated, maxSpanCount)

        // Deferred two-span items fill the remaining spans, and at an odd sum the last one-span
        // pick is dropped to make room. For example, [1,2,1] gives [1,1] and then [1,1,2], while
        // [1,2] drops the 1, reaches only 2 spans and returns null.
        while (type2ShortcutDelegated.isNotEmpty() && sumSpanWeights(pickedShortcuts) < maxSpanCount) {
            if (sumSpanWeights(pickedShortcuts) % 2 != 0) {
                pickedShortcuts.remove(pickedShortcuts.last())
            }
            pickedShortcuts.add(type2ShortcutDelegated.removeAt(0))
        }

        // Only an exact fill counts; any shorter pick returns null.
        return if (sumSpanWeights(pickedShortcuts) == maxSpanCount) pickedShortcuts else null
    }

    companion object Companion {

    }
}
