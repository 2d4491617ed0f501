/*
 * Wraps a b_2 instance and builds a SavedStateRegistry over that same instance. performAttach,
 * performRestore and performSave forward to its f, h and i. The factory create hands b_2 a
 * callback that, when run, adds a SavedStateAttacher for the owner as an observer on the owner's
 * lifecycle.
 */
package app.savedstate

import android.os.Bundle
import o3.b_2

class SavedStateRegistryController private constructor(
    private val savedStateRegistryController: b_2
) {
    val savedStateRegistry = SavedStateRegistry(savedStateRegistryController)

    fun performAttach() {
        savedStateRegistryController.f()
    }

    fun performRestore(savedState: Bundle?) {
        savedStateRegistryController.h(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistryController.i(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateRegistryController {
            val savedStateRegistryController: b_2 = b_2(owner) {
                attachObserver(owner)
            }
            return SavedStateRegistryController(savedStateRegistryController)
        }

        private fun attachObserver(owner: SavedStateOwner) {
            val observer = SavedStateAttacher(owner)
            val lifecycle = owner.lifecycle
            lifecycle.a(observer)
        }
    }
}
