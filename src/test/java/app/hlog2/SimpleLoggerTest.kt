package app.hlog2

import android.util.Log
import app.hlog.HLog
import app.hlog.LogSink
import com.coloros.shortcuts.base.utils.LogUtils2
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The app's log calls reach the HLog file logger at their own level, under the app's tag. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SimpleLoggerTest {

    @Test
    fun appLogsReachTheFileLoggerAtTheirLevel() {
        val lines = mutableListOf<String>()
        val sink = object : LogSink {
            override fun d(tag: String, message: String) { lines += "D $tag $message" }
            override fun e(tag: String, message: String) { lines += "E $tag $message" }
            override fun i(tag: String, message: String) { lines += "I $tag $message" }
            override fun w(tag: String, message: String) { lines += "W $tag $message" }
        }
        LogUtils2.setLogger(SimpleLogger(Log.INFO, LogUtils2.getTag(), sink))
        LogUtils2.logDebug("Sync", "quiet")
        LogUtils2.logWarning("Sync", "careful")
        LogUtils2.logError("Sync", "failed")
        assertEquals(listOf("W Shortcut.Sync careful", "E Shortcut.Sync failed"), lines)
    }

    @Test
    fun aDueTraceUploadWithoutAnUploaderDoesNotThrow() {
        // a trace whose window has ended (end time 0) and that was not uploaded yet
        HLog.uploadLog(UserTraceConfigDto(), true)
    }
}
