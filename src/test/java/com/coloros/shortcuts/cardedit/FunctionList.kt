package com.coloros.shortcuts.cardedit

import com.coloros.shortcuts.carddata.entities.FunctionCategory
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.repo.FunctionCategoryRepo
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import org.robolectric.RuntimeEnvironment

/**
 * The function cards' test data: starts the app (its card database) and stores the function list as the catalogue
 * does, one category "Tools" of Scan 201, Flashlight 202, Calculator 203, Ride code 204 and Alarm 205.
 */
fun storeFunctionList() {
    RuntimeEnvironment.getApplication()
    FunctionCategoryRepo.getInstance().updateAll(listOf(FunctionCategory().apply { id = 1; order = 1; title = "Tools" }))
    FunctionSpecRepo.getInstance().updateAll(listOf("Scan", "Flashlight", "Calculator", "Ride code", "Alarm").mapIndexed { index, name ->
        FunctionSpec().apply { id = 201 + index; categoryId = 1; order = index; title = name; icon = "icon"; url = listOf("shortcuts://function/$id") }
    })
}
