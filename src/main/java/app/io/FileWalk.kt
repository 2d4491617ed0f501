/*
 * Starts a file tree walk from this file in a chosen direction, with bottom-up as a shortcut.
 */
package app.io

import java.io.File
import kotlin.io.FileWalkDirection

public fun File.walk(direction: FileWalkDirection): FileTreeWalk =
    FileTreeWalk(this, direction)

public fun File.walkBottomUp(): FileTreeWalk = walk(FileWalkDirection.BOTTOM_UP)
