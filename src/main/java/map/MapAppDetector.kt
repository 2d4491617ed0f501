/*
 * Returns true only for the two listed keys; null or anything else gives false.
 */
package map

object MapAppDetector {

    fun isMapApp(pkg: String?): Boolean {
        return when (pkg) {
            "amap_map", "baidu_map" -> true
            else -> false
        }
    }
}
