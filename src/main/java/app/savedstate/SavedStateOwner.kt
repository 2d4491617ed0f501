/*
 * A type that is also an r_2 and exposes a SavedStateRegistry.
 */
package app.savedstate

import androidx.lifecycle.r_2

interface SavedStateOwner : r_2 {

    val savedStateRegistry: SavedStateRegistry
}
