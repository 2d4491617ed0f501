package app

import app.backup.plugin.NewsPrefBackupPlugin
import app.support.ResourceHandler as BackupPlugin
import com.coloros.shortcuts.base.romupdate.AppListConfig
import com.coloros.shortcuts.base.romupdate.RomConfig
import org.koin.core.qualifier.named
import org.koin.dsl.module
import solrovio.PrivacyAgreementBackupPlugin

/**
 * Every binding is a factory, so every lookup by these qualifiers builds a new instance.
 */
object ShortcutModule { val module = module {
    factory<RomConfig>(named("app_shortcut_config_list")) { AppListConfig() }
    factory<BackupPlugin>(named("br_as_privacy_agreement")) { PrivacyAgreementBackupPlugin() }
    factory<BackupPlugin>(named("br_as_news_prefs")) { NewsPrefBackupPlugin() }
} }
