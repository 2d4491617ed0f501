/*
 * Shows a bare lab screen: onCreate sets its layout and writes one debug log entry.
 */
package com.oplus.shortcuts.lab

import android.app.Activity
import android.os.Bundle

import logging.Logger

import labres.LabLayout

class LabActivity : Activity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LabLayout.activity_lab)
        Logger.d("XLabActivity", "onCreate")
    }
}
