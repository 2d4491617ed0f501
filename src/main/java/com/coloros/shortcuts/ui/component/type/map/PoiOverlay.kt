/*
 * Shows a search result's points of interest as markers on an OppoMap and turns marker clicks back
 * into result indices. Callers store the result with setPoiResult and then call addOverlays, which
 * removes the markers placed earlier, builds options for up to ten POIs that have a location, and
 * adds them to the map; zoomToFitOverlays can then frame them. Each marker carries its POI's index
 * in a Bundle, which onMarkerClick reads and hands to onPoiClick for subclasses to act on. All map
 * work is skipped when the map is null.
 */
package com.coloros.shortcuts.ui.component.type.map

import android.os.Bundle

import com.coloros.maplib.map.OppoMap
import com.coloros.maplib.map.OppoMarker
import com.coloros.maplib.map.OppoMarkerOptions
import com.coloros.maplib.map.OppoOverlay
import com.coloros.maplib.map.OppoOverlayOptions
import com.coloros.maplib.map.OppoPolyline
import com.coloros.maplib.map.OppoPolylineOptions
import com.coloros.maplib.model.OppoLatLngBounds
import com.coloros.maplib.search.OppoPoiResult
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * map location search result overlay management.
 */
open class PoiOverlay(private val map: OppoMap?) :
    OppoMap.OnMarkerClickListener, OppoMap.OnPolylineClickListener {
    /**
     * Map objects currently placed by this overlay, used to remove them, to compute the zoom
     * bounds, and to tell this overlay's markers from others on click.
     */
    private val overlays = mutableListOf<OppoOverlay>()
    private val overlayOptions = mutableListOf<OppoOverlayOptions>()
    private var poiResult: OppoPoiResult? = null

    /**
     * Returns null when no result or POI list is set, or on any exception. Example: 15 POIs with
     * index 2 lacking a location give markers for indices 0, 1 and 3 to 10, and each marker keeps
     * its POI's original index.
     */
    private fun buildOverlayOptions(): List<OppoOverlayOptions>? {
        try {
            val result = poiResult ?: return null
            if (result.allPoi == null) {
                return null
            }
            val overlayList = mutableListOf<OppoOverlayOptions>()
            val poiCount = result.allPoi.size
            for (i in 0 until poiCount) {
                // At most 10 markers are placed on the map.
                if (overlayList.size >= 10) {
                    break
                }
                if (result.allPoi[i].location != null) {
                    val bundle = Bundle().apply {
                        // The index refers to the full allPoi list, not to the marker's position
                        // in overlayList.
                        putInt("index", i)
                    }
                    val options = OppoMarkerOptions().position(result.allPoi[i].location).extraInfo(bundle)
                    overlayList.add(options)
                }
            }
            return overlayList
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "getOverlayOptions error =$e")
        }
        return null
    }

    /**
     * Clear overlay from map.
     */
    private fun clearOverlays() {
        if (map == null) {
            return
        }
        overlays.forEach {
            if (it is OppoMarker || it is OppoPolyline) {
                it.remove()
            }
        }
        overlayOptions.clear()
        overlays.clear()
    }

    fun addOverlays() {
        if (map == null) {
            return
        }
        // Clearing first makes repeated calls replace the markers instead of stacking them.
        clearOverlays()
        buildOverlayOptions()?.let {
            overlayOptions.addAll(it)
        }
        overlayOptions.forEach {
            // Each add has its own try block, so one failing option does not stop the rest.
            try {
                if (it is OppoMarkerOptions) {
                    val marker: OppoMarker = map.addMarker(it)
                    overlays.add(marker)
                } else if (it is OppoPolylineOptions) {
                    val polyline: OppoPolyline = map.addPolyline(it)
                    overlays.add(polyline)
                }
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "OppoMap addOverlay() error = $e")
            }
        }
    }

    protected fun getPoiResult(): OppoPoiResult? {
        return poiResult
    }

    fun setPoiResult(poiResult: OppoPoiResult?) {
        this.poiResult = poiResult
    }

    /**
     * Zooming overlays to fill the map.
     */
    fun zoomToFitOverlays() {
        if (map == null) {
            return
        }
        if (overlays.size > 0) {
            try {
                val builder = OppoLatLngBounds.Builder()
                overlays.forEach {
                    // Only marker positions enter the bounds; polylines are left out.
                    if (it is OppoMarker) {
                        builder.include(it.position)
                    }
                }
                val bounds = builder.build()
                map.animateMapStatus(
                    bounds,
                    200,
                    200
                )
            } catch (e: Exception) {
                LogUtils2.logError(TAG, "OppoMap animateMapStatus() error = $e")
            }
        }
    }

    override fun onMarkerClick(marker: OppoMarker): Boolean {
        try {
            // Markers that this overlay did not add are reported as unhandled.
            if (!overlays.contains(marker)) {
                return false
            }
            marker.extraInfo?.let {
                if (onPoiClick(it.getInt("index"))) {
                    return true
                }
            }
        } catch (e: Exception) {
            LogUtils2.logError(TAG, "onMarkerClick error =$e")
        }
        return false
    }

    override fun onPolylineClick(polyline: OppoPolyline): Boolean {
        return false
    }

    /**
     * Handles a click on the marker of the poi at [index]; subclasses override it.
     */
    open fun onPoiClick(index: Int): Boolean {
        // Without an override, this exception is caught in onMarkerClick, which logs it and
        // returns false.
        throw NullPointerException()
    }

    companion object {
        private const val TAG = "PoiOverlay"
    }
}
