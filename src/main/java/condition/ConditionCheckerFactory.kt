package condition

import android.content.Context
import android.content.pm.PackageManager

/**
 * Builds the run condition of a task spec from its extra attribute in res/xml/tasks.xml: a spec
 * with no extra has no condition; otherwise the extra names the packages, separated by commas,
 * that must be installed for the task to run.
 */
object ConditionCheckerFactory {

    fun interface ConditionChecker {
        fun check(context: Context?): Boolean
    }

    @JvmStatic
    fun create(extra: String?): ConditionChecker {
        val packages = extra?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        return ConditionChecker { context ->
            packages.all { pkg ->
                context != null && try {
                    context.packageManager.getPackageInfo(pkg, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }
        }
    }
}
