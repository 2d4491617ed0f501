/*
 * Provides one process-wide ShellPicture whose dimensions come from dimension resources. The
 * singleton is built when the companion is first touched, and at that moment the shell is created
 * and all three setters run, so the application context must already be available.
 */
package app.screenshot

import android.graphics.Point
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.DrawableResources

class ShellPictureManager private constructor() {
    companion object {
        val instance: ShellPictureManager = ShellPictureManager()
    }

    /**
     * The drawable id is passed as its decimal string, which ShellPicture.getResourceId parses
     * back; values are read once, so later density changes are not picked up.
     */
    val shellPicture: ShellPicture = ShellPicture(DrawableResources.screenshot_shell_reno.toString())
            .setShell(
                getDimension(Dimens.shell_width),
                getDimension(Dimens.shell_height),
                Point(getDimension(Dimens.shell_point_x), getDimension(Dimens.shell_point_y)),
                getDimension(Dimens.shell_model_width),
                getDimension(Dimens.shell_model_height),
                getDimension(Dimens.shell_corner_radius)
            )
            .setSaveShell(
                getDimension(Dimens.shell_save_width),
                getDimension(Dimens.shell_save_height),
                Point(getDimension(Dimens.shell_save_point_x), getDimension(Dimens.shell_save_point_y)),
                getDimension(Dimens.shell_save_model_width),
                getDimension(Dimens.shell_save_model_height),
                getDimension(Dimens.shell_save_corner_radius)
            )
            .setSaveCanvasPoint(
                Point(
                    getDimension(Dimens.shell_save_point_size_x),
                    getDimension(Dimens.shell_save_point_size_y))
            )

    /**
     * getDimensionPixelSize converts the dimension to whole pixels for the current display
     * metrics.
     */
    private fun getDimension(id: Int): Int {
        return BaseApplication.getContext().resources.getDimensionPixelSize(id)
    }
}
