package com.coloros.shortcuts

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Assert.assertTrue
import java.io.File
import java.io.FileOutputStream

/**
 * Saves [view] as it draws (under @GraphicsMode(NATIVE)) to target/screenshots/[name].png, where
 * AppStartTest saves the start's pictures, for a person to look at.
 */
fun saveWindowPng(view: View, name: String): File {
    assertTrue("$name is not laid out", view.width > 0 && view.height > 0)
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val out = File(System.getProperty("user.dir"), "target/screenshots/$name.png")
    out.parentFile!!.mkdirs()
    FileOutputStream(out).use { assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) }
    return out
}
