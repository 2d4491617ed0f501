package appchange

/**
 * Told when the shortcuts app is added, removed, replaced or has its data cleared.
 */
interface AppChangeListener {
    fun onAppChange(action: String)
}
