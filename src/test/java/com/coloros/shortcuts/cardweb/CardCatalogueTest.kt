/*
 * Runs the Sort tab's server fetch and the city preset against a local StandInServer, then reads
 * the results back through the card-data repositories. The companion starts the server once on
 * port 0, so the system picks a free port, and points ServerConfig's command base URL at that port
 * through a system property. Before each test the server is started again on that same port.
 * Results that arrive later are polled with waitFor, which gives up after ten seconds and returns
 * the condition's final value.
 */
package com.coloros.shortcuts.cardweb

import com.coloros.shortcuts.carddata.repo.CityCodeRepo
import com.coloros.shortcuts.carddata.repo.CityRepo
import com.coloros.shortcuts.carddata.repo.FunctionSpecRepo
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import com.coloros.shortcuts.seedling.city.web.CityRepository
import com.coloros.shortcuts.ui.sort.quickcard.SortQuickCardViewModel
import kotlinx.coroutines.runBlocking
import net.api.ServerConfig
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/**
 * The card catalogue and the function list of the Sort tab come from the command server (the
 * stand-in server, on port 0), the transit city tables from the preset raw data.
 */
@RunWith(RobolectricTestRunner::class)
class CardCatalogueTest {

    companion object {
        private val server = StandInServer(StandInServer.defaultDataDir())
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The port comes from start's result, and it is kept so each later restart binds the
            // address the system property already names.
            port = server.start(0)
            System.setProperty(ServerConfig.KEY_CMD_BASE_URL, "http://127.0.0.1:$port/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @Before
    fun serverUp() {
        // Reusing the port chosen in startServer keeps the base URL set there valid for this test.
        server.start(port)
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms. A condition that is already true returns at once, and a passed
        // deadline ends the loop without throwing.
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Evaluates once more, so a condition that became true during the last sleep still counts.
        return condition()
    }

    @Test
    fun sortTabLoadsTheCardCatalogueAndTheFunctionListFromTheServer() {
        // getServerData suspends, so runBlocking holds the test until it returns before the
        // catalogue is read.
        runBlocking { SortQuickCardViewModel().getServerData() }

        assertEquals(1, SourceCardRepo.getInstance().findById(301)?.cardOption?.cardType)
        // The card is read once, right after the call returns, but the function list is polled
        // instead.
        assertTrue(waitFor { FunctionSpecRepo.getInstance().findById(201)?.title == "Scan" })
    }

    @Test
    fun citiesAndCityCodesArePresetFromRawDataIntoEmptyTables() {
        CityRepository().presetLocalCityData()

        // The preset fills the tables after presetLocalCityData returns, so the test waits for a
        // Shanghai row before reading its code.
        assertTrue(waitFor { CityCodeRepo.getInstance().selectByCityName("Shanghai").isNotEmpty() })
        assertEquals(310100, CityCodeRepo.getInstance().selectByCityName("Shanghai")[0].current)
        assertNotNull(CityRepo.getInstance().selectAll().firstOrNull())
    }
}
