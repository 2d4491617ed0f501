package com.oplus.shortcuts.lab

import android.app.Service
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment

/** The task monitor the player binds; removing a lab task reaches it and it is not restarted. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TaskMonitorServiceTest {

    @Before
    fun storage() {
        // the app exits at start when storage looks full
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
    }

    @Test
    fun taskRemovalOfLabScreensIsHandledAndTheServiceIsNotSticky() {
        val controller = Robolectric.buildService(TaskMonitorService::class.java).create()
        val service = controller.get()

        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1))
        // rebinding after all unbound goes through onRebind
        assertTrue(service.onUnbind(Intent()))
        // a one-key clear of two lab screens, then a task of another host, then none
        service.onTaskRemoved(Intent(Intent.ACTION_VIEW, Uri.parse("shortcuts://pelbetix/detail")))
        service.onTaskRemoved(Intent(Intent.ACTION_VIEW, Uri.parse("shortcuts://aitopics/detail")))
        service.onTaskRemoved(Intent(Intent.ACTION_VIEW, Uri.parse("shortcuts://other")))
        service.onTaskRemoved(null)
        controller.destroy()
    }
}
