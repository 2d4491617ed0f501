/*
 * Wraps android.util.Log with a level gate and a fixed tag prefix, plus a helper that splits long
 * text into newline-separated chunks. The level starts at INFO and is switched to DEBUG during
 * object initialisation when either assert system property reads "true", read by running getprop
 * through a shell. Each logging method compares the current level's number with its own level's:
 * debug logs only when the level equals DEBUG exactly, while the others log when it is at or below
 * theirs.
 */
package drasaria.log

import android.text.TextUtils
import android.util.Log
import com.oplus.pantanal.oassist.base.logger.Level
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader

object DrasaRiaLog {

    /**
     * Shared by every logging method and changed only by the init block.
     */
    private var level: Level = Level.INFO

    init {
        // Debug output is switched on when either assert property is "true"
        val assertEnable: String = getSystemProperty("getprop persist.sys.assert.enable")
        val assertPanic: String = getSystemProperty("getprop persist.sys.assert.panic")
        if ("true" == assertEnable || "true" == assertPanic) {
            level = Level.DEBUG
        }
    }

    @JvmStatic
    fun debug(tag: String = "", msg: String? = "", tr: Throwable? = null) {
        if (level.getLevel() == Level.DEBUG.getLevel()) {
            Log.d(addPrefix(tag), msg, tr)
        }
    }

    @JvmStatic
    fun verbose(tag: String, msg: String) {
        if (level.getLevel() <= Level.VERBOSE.getLevel()) {
            Log.v(addPrefix(tag), msg)
        }
    }

    @JvmStatic
    fun verbose(tag: String, msg: String?, tr: Throwable?) {
        if (level.getLevel() <= Level.VERBOSE.getLevel()) {
            Log.v(addPrefix(tag), msg, tr)
        }
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (level.getLevel() == Level.DEBUG.getLevel()) {
            Log.d(addPrefix(tag), msg)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (level.getLevel() <= Level.INFO.getLevel()) {
            Log.i(addPrefix(tag), msg)
        }
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        if (level.getLevel() <= Level.WARN.getLevel()) {
            Log.w(addPrefix(tag), msg)
        }
    }

    @JvmStatic
    fun warn(tag: String, msg: String?, tr: Throwable?) {
        if (level.getLevel() <= Level.WARN.getLevel()) {
            Log.w(addPrefix(tag), msg, tr)
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        if (level.getLevel() <= Level.ERROR.getLevel()) {
            Log.e(addPrefix(tag), msg)
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String?, tr: Throwable?) {
        if (level.getLevel() <= Level.ERROR.getLevel()) {
            Log.e(addPrefix(tag), msg, tr)
        }
    }

    /**
     * Messages up to 1500 characters come back unchanged; longer ones are cut into 1500-character
     * pieces joined by newlines, keeping at most ten pieces, so anything past 15000 characters is
     * dropped.
     */
    fun splitMessage(msg: String): String {
        if (msg.length <= 1500) {
            return msg
        }
        val sb = StringBuilder()
        // Split into chunks of 1500 characters, at most 10 chunks
        var counts = msg.length / 1500
        if (msg.length % 1500 > 0) {
            counts += 1
        }
        // For 3200 characters counts is 2 plus 1 for the remainder, giving pieces 0-1500,
        // 1500-3000 and 3000-3200; for 20000 characters the 14 pieces are capped at 10.
        if (counts > 10) {
            counts = 10
        }
        for (i in 0 until counts) {
            val b = i * 1500
            var e = (i + 1) * 1500
            if (e > msg.length) {
                e = msg.length
            }
            sb.append(msg.substring(b, e))
            if (i < counts - 1) {
                sb.append("\n")
            }
        }
        return sb.toString()
    }
    /**
     * 添加全局前缀, 统一处理
     *
     * @param msg 原始日志
     * @return 结果
     */
    private fun addPrefix(msg: String): String {
        return "DrasaRia:$msg"
    }

    /**
     * 执行系统命令获取返回结果
     *
     * @param cmd : 执行的命令语句
     * @return : 执行结果
     */
    private fun getSystemProperty(cmd: String): String {
        if (TextUtils.isEmpty(cmd)) return ""
        var process: Process? = null
        var os: DataOutputStream? = null
        try {
            // Starts a shell, writes the command and then an exit line to its stdin, and waits for
            // it to finish before reading its output.
            process = Runtime.getRuntime().exec("sh")
            process.outputStream ?: return ""
            os = DataOutputStream(process.outputStream)
            os.write(cmd.toByteArray(Charsets.UTF_8))
            os.writeBytes("\n")
            os.flush()
            os.writeBytes("exit\n")
            os.flush()
            error("DrasaRia:", "getSystemProperty: result = " + process.waitFor())
            process.inputStream ?: return ""
            val bufferedReader =
                BufferedReader(
                    InputStreamReader(
                        process.inputStream
                    )
                )
            // Only the first output line is returned; no output at all gives "".
            return bufferedReader.readLine() ?: ""
        } catch (e: IOException) {
            error("DrasaRia:", "IOException:", e)
        } catch (e: InterruptedException) {
            error("DrasaRia:", "InterruptedException:", e)
        } catch (e: IllegalArgumentException) {
            error("DrasaRia:", "IllegalArgumentException:", e)
        } finally {
            // Closes the shell's input stream and destroys the process on every path, whether or
            // not a value was read.
            try {
                os?.close()
            } catch (e: IOException) {
                error("DrasaRia:", "close IOException:", e)
            }
            process?.destroy()
        }
        // Reached only after one of the caught exceptions, so a failing command yields an empty
        // string.
        return ""
    }
}
