/*
 * Mutable holder for one map point: coordinates defaulting to 0.0 and nullable descriptive
 * strings.
 */
package com.coloros.shortcuts.ui.component.type.map

class MapLocation() {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var title: String? = null
    var address: String? = null
    var uid: String? = null
    var city: String? = null
    var tag: String? = null
}
