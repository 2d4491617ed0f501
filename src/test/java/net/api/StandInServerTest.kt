/*
 * Runs the app's HTTP clients, including ServiceCreator for the skill pages, against one
 * StandInServer shared by the whole class. startServer lets the system pick a port and writes it
 * into the command and AI base URL properties before any client is built. Each setUp binds
 * AppContext to the Application and starts the server again on that saved port, because one test
 * stops it. The tests check signed answers and a 403 for a wrong app key. They also check a local
 * 404 "{}" answer while offline, and an IOException from both clients when nothing is listening.
 */
package net.api

import android.app.Application
import android.net.ConnectivityManager
import app.AppContext
import com.coloros.shortcuts.framework.net.repository.CommandListApi
import com.coloros.shortcuts.framework.net.repository.SkillRecommendApi
import com.oplus.shortcuts.lab.model.bean.TopicListPageRequest
import kotlinx.coroutines.runBlocking
import news.api.TopicApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInServer
import java.io.IOException

/**
 * The app's clients (CmdServiceCreator, AiServiceCreator, with their interceptors) against the
 * stand-in server of stubs/server, which the base URL settings of ServerConfig point at.
 */
@RunWith(RobolectricTestRunner::class)

class StandInServerTest {

    companion object {
        /**
         * Kept in the companion so the server and its port outlive the fresh instance JUnit makes
         * for each test.
         */
        private val server = StandInServer(StandInServer.defaultDataDir())
        /**
         * Stays 0 until startServer stores the port the system picked.
         */
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            port = server.start(0)
            // read by the creators when they build their first client
            System.setProperty(ServerConfig.KEY_CMD_BASE_URL, "http://127.0.0.1:$port/")
            // Both the command and the AI-news clients point at the same server.
            System.setProperty(ServerConfig.KEY_AI_BASE_URL, "http://127.0.0.1:$port/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /**
     * A shared discovery query for the banner, menu and content areas; the first test expects
     * "content", the third area, to come back with children.
     */
    private val discoveryBody =
        """{"aids":[{"aid":"banner"},{"aid":"menu"},{"aid":"content","page":1,"pageSize":100,"type":["1","2","3","8"]}]}"""
            .toRequestBody("application/json; charset=utf-8".toMediaType())

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        // Reuses the saved port so the base URL properties, and clients already built with them,
        // still reach the server after failsWhenTheServerIsDown has stopped it.
        server.start(port)
    }

    @Test
    fun commandApiAnswersSignedRequestsAndRefusesAWrongKey() {
        val api = CmdServiceCreator.create(CommandListApi::class.java)

        val response = api.getChildren(discoveryBody).execute()
        // The request has to pass at two levels: HTTP status 200, then a body "code" of 200.
        assertEquals(200, response.code())
        val json = JSONObject(response.body()!!.string())
        assertEquals(200, json.getInt("code"))
        val areas = json.getJSONObject("data").getJSONArray("list")
        assertEquals("banner", areas.getJSONObject(0).getString("aid"))
        assertTrue(areas.getJSONObject(2).getJSONArray("children").length() > 0)
        // The file host in the answer points back at this server's /files/ path.
        assertEquals("http://127.0.0.1:$port/files/", json.getJSONObject("data").getJSONObject("fileHost").getString("manual"))

        // the skill pages come through ServiceCreator, signed by BrennoSkillHeaderInterceptor
        val skills = JSONObject(ServiceCreator.create(SkillRecommendApi::class.java).getSkillRecommend(2).execute().body()!!.string())
        // The skill answer marks success with code 0, unlike the command API's 200.
        assertEquals(0, skills.getInt("code"))
        assertEquals(2, skills.getJSONObject("data").getJSONObject("skills").getInt("totalPage"))

        // AddHeaderInterceptor signs with the appKey setting; the server knows another key
        System.setProperty(ServerConfig.KEY_APP_KEY, "not-the-key")
        try {
            // The finally block clears the key even if this assertion fails, so later tests sign
            // with the default key again.
            assertEquals(403, api.getChildren(discoveryBody).execute().code())
        } finally {
            System.clearProperty(ServerConfig.KEY_APP_KEY)
        }
    }

    @Test
    fun aiNewsApiAnswersBodySignedRequests() = runBlocking {
        val api = AiServiceCreator.create(TopicApi::class.java, null)

        val page = api.fetchTopicList(TopicListPageRequest(1, 3, null))

        assertEquals(200, page.code)
        // For this request the server returns three topics and reports both more pages and an
        // update.
        assertEquals(3, page.data.topicList!!.size)
        assertTrue(page.data.hasMore)
        assertTrue(page.data.needUpdate)

        // the audio that the news answers point at is served too
        val audio = OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port/audio/brief.wav").build()).execute()
        // The first four bytes "RIFF" show that a RIFF (WAV) file came back.
        assertEquals("RIFF", String(audio.body!!.bytes().copyOf(4)))
    }

    @Test
    fun answersEmptyWhenOffline() {
        // NoNetworkInterceptor answers for the server while the device has no network
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active default network, the interceptor answers before any request leaves the
        // device.
        shadowOf(cm).setDefaultNetworkActive(false)
        val response = CmdServiceCreator.create(CommandListApi::class.java).getChildren(discoveryBody).execute()
        assertEquals(404, response.code())
        // The offline answer is a 404 whose error body is an empty JSON object.
        assertEquals("{}", response.errorBody()!!.string())
    }

    @Test
    fun failsWhenTheServerIsDown() {
        // Only an IOException counts as the expected failure; any other exception escapes and
        // fails the test.
        server.stop()
        try {
            CmdServiceCreator.create(CommandListApi::class.java).getChildren(discoveryBody).execute()
            fail("the command API answered with its server down")
        } catch (expected: IOException) {
        }
        try {
            runBlocking { AiServiceCreator.create(TopicApi::class.java, null).fetchTopicList(TopicListPageRequest(1, 3, null)) }
            fail("the AI-news API answered with its server down")
        } catch (expected: IOException) {
        }
    }
}
