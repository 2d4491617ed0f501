package app.feature

import com.coloros.shortcuts.base.utils.PreloadUtils

/**
 * The AI-news caches keep personalized data, so they are used only after the user agreed to the
 * AI-news statement.
 */
fun isNewsCacheEnabled(): Boolean = PreloadUtils.getAgreeUpdateStatement()
