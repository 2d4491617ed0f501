// Stand-in for the OEM seedling (Pantanal card) SDK's com.oplus.pantanal.seedling.util.SeedlingTool:
// the cards currently subscribed, by service id (kept by SeedlingCardWidgetProvider).
package com.oplus.pantanal.seedling.util

import com.oplus.pantanal.seedling.bean.SeedlingCard
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object SeedlingTool {

    val seedlingCardMap: MutableMap<String, MutableList<SeedlingCard>> = ConcurrentHashMap()

    fun add(card: SeedlingCard) {
        val list = seedlingCardMap.getOrPut(card.serviceId ?: "") { CopyOnWriteArrayList() }
        if (!list.contains(card)) list.add(card)
    }

    fun remove(card: SeedlingCard) {
        seedlingCardMap[card.serviceId ?: ""]?.remove(card)
    }
}
