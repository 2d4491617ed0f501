/*
 * Builds a plain View that can hold a blur RenderEffect and a saturation color filter, and clips
 * itself to its bounds through an outline. The blur effect is created only when a version check on
 * Android and the OS passes. The setters store the new value and rebuild the matching effect or
 * filter in a field.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Outline
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import com.oplus.os.OplusBuild

class BackdropBlurView(context: Context) : View(context) {
    private var blurRadius = 30.0f
    private var transitionDistance = 300.0f
    private var enabled = true
    private var tintStrength = 0.03f
    private var saturation = 1.5f
    private val supportsClip = true
    private var colorFilter: ColorMatrixColorFilter? = null
    private var blurEffect: RenderEffect? = null
    private val blurSupported = isBlurSupported(33, 34)
    private val overlayMode = 3
    private val tintColor = Color.parseColor("#00000000")
    private val backgroundColor = Color.parseColor("#00000000")
    private val clipEnabled = true

    init {
        if (blurSupported) {
            // Both setters run only when blur is supported, so on other devices blurEffect and
            // colorFilter stay null.
            setBlurRadius(blurRadius)
            setSaturation(saturation)
        }
        setOutlineProvider(RoundOutlineProvider())
        clipToOutline = true
    }

    class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // A corner radius of 0 makes the outline a plain rectangle of the view's size, so
            // clipToOutline limits drawing to the view bounds.
            outline.setRoundRect(0, 0, view.width, view.height, 0.0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(0)
    }

    fun setBlurRadius(blurRadius: Float) {
        this.blurRadius = blurRadius
        if (blurSupported) {
            // MIRROR tiling reflects the edge pixels when the blur samples past the content.
            blurEffect = RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.MIRROR)
        }
    }

    fun setSaturation(saturation: Float) {
        this.saturation = saturation
        val matrix = ColorMatrix()
        // A saturation of 1 keeps the colors, 0 gives greyscale, and the default 1.5 strengthens
        // them.
        matrix.setSaturation(this.saturation)
        colorFilter = ColorMatrixColorFilter(matrix)
    }

    companion object {
        /**
         * The check returns false on Android 12 (S) or older and true when SDK_VERSION is above
         * 33. Otherwise SDK_VERSION must be at least 30 and SDK_SUB_VERSION at least
         * minOsSubVersion: with the arguments (33, 34), SDK_VERSION 33 and sub version 34 passes,
         * but sub version 33 fails.
         */
        private fun isBlurSupported(minOsVersion: Int, minOsSubVersion: Int): Boolean {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
                return false
            }
            if (OplusBuild.VERSION.SDK_VERSION > 33) {
                return true
            }
            return OplusBuild.VERSION.SDK_VERSION >= 30 && OplusBuild.VERSION.SDK_SUB_VERSION >= minOsSubVersion
        }
    }
}
