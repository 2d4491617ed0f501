package com.coloros.shortcuts.backuprestore

import com.oplus.backup.sdk.component.BRPluginService

/**
 * Shortcut BRPlugin Service
 */
class ShortcutBRPluginService : BRPluginService()
