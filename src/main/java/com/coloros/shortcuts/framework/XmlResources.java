/*
 * Mirrors three XML resource IDs from R.xml as public static, non-final int fields.
 */
package com.coloros.shortcuts.framework;

public final class XmlResources {
    public static int file_paths = com.coloros.shortcuts.R.xml.file_paths;
    public static int searchable = com.coloros.shortcuts.R.xml.searchable;
    public static int tasks = com.coloros.shortcuts.R.xml.tasks;
}
