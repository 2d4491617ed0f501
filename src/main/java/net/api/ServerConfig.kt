package net.api

/**
 * Where the app's two HTTP APIs are and the appId/appKey that AddHeaderInterceptor signs with.
 *
 * Each value is a setting read at run time from a system property, so a test or a device can point
 * the app at any server; by default every base URL is the stand-in server on this machine
 * (stubs/server), which knows the same appId/appKey defaults.
 */
object ServerConfig {

    /** Port of the stand-in server that the default base URLs point at. */
    const val DEFAULT_PORT = 8730

    private const val DEFAULT_BASE_URL = "http://127.0.0.1:$DEFAULT_PORT/"

    /** Command/discovery/card API: /cmd/..., /breeno_cmd/... (CmdServiceCreator). */
    const val KEY_CMD_BASE_URL = "shortcuts.server.cmd"

    /** Skill recommendation API: /api/phone/aiSkillInfo/... (ServiceCreator); the command API's host unless set. */
    const val KEY_SKILL_BASE_URL = "shortcuts.server.skill"

    /** AI-news API: api/ai/... (AiServiceCreator). */
    const val KEY_AI_BASE_URL = "shortcuts.server.ai"

    const val KEY_APP_ID = "shortcuts.server.appId"
    const val KEY_APP_KEY = "shortcuts.server.appKey"

    const val DEFAULT_APP_ID = "shortcuts-local"
    const val DEFAULT_APP_KEY = "shortcuts-local-key"

    @JvmStatic
    fun getCmdBaseUrl(): String = baseUrl(KEY_CMD_BASE_URL, DEFAULT_BASE_URL)

    @JvmStatic
    fun getSkillBaseUrl(): String = baseUrl(KEY_SKILL_BASE_URL, getCmdBaseUrl())

    @JvmStatic
    fun getAiBaseUrl(): String = baseUrl(KEY_AI_BASE_URL, DEFAULT_BASE_URL)

    @JvmStatic
    fun getAppId(): String = System.getProperty(KEY_APP_ID).takeUnless { it.isNullOrEmpty() } ?: DEFAULT_APP_ID

    @JvmStatic
    fun getAppKey(): String = System.getProperty(KEY_APP_KEY).takeUnless { it.isNullOrEmpty() } ?: DEFAULT_APP_KEY

    /**
     * Retrofit needs a base URL that ends in "/", so one is added when the setting lacks it.
     */
    private fun baseUrl(key: String, default: String): String {
        val url = System.getProperty(key).takeUnless { it.isNullOrEmpty() } ?: default
        return if (url.endsWith("/")) url else "$url/"
    }
}
