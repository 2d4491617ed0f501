/*
 * Turns any collection into an ArrayList of the caller-chosen type T through ArrayListConverter.
 */
package app.savedstate

fun <T> Collection<*>.toArrayList(): ArrayList<T> {
    return ArrayListConverter.toArrayList<T>(this)
}
