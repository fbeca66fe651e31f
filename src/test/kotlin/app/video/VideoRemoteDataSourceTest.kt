/*
 * Exercises VideoRemoteDataSource against a StubServer that is started anew for each test. The
 * tests list a unit's recorded files with their tags, expect an error result for an unknown unit,
 * delete files by name and request a live stream link. setUp points ClientInfo at the server
 * before it builds the data source. Every call passes the server's base URL and the same session
 * token, so later calls in a test see the state that earlier calls left.
 */
package app.video

import app.remote.http.HttpClient
import config.ClientInfo
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class VideoRemoteDataSourceTest {

    private lateinit var server: StubServer
    private lateinit var source: VideoRemoteDataSource
    private val token = "0123456789abcdef0123456789abcdef"

    @Before
    fun setUp() {
        // A fresh server per test keeps a deletion in one test from hiding files in another.
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        source = VideoRemoteDataSource(HttpClient(OkHttpClient(), OkHttpClient()))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * The range from 0 to Long.MAX_VALUE / 2 is wide enough that every recording the server holds
     * falls inside it.
     */
    private fun allFiles() = source.loadVideoFiles(server.baseUrl(), 301L, 0L, Long.MAX_VALUE / 2, token)

    @Test
    fun listsRecordedFilesOfAUnitWithTheirTags() {
        val result = allFiles()

        assertTrue(result.isSuccess)
        val files = result.value!!
        // yesterday's two channels recorded at the same moment (today's file may still be ahead)
        val camera1 = files.single { it.url.endsWith("/v1/files/301/301_1_d0_0731.mp4") }
        val camera0 = files.single { it.url.endsWith("/v1/files/301/301_0_d0_0731.mp4") }
        val tag = camera1.tags.single()
        assertEquals("alarm", tag.type)
        assertEquals(2, tag.channelNumber)
        // The file named with index 1 carries channelNumber 2 and index 0 carries 1: a tag's
        // channel is one above the index in the file name.
        assertEquals(1, camera0.tags.single().channelNumber)
        assertEquals(120L, tag.dur)
        assertEquals(1572864L, tag.size)
        // The event time is expected 40 seconds after the tag's start time.
        assertEquals(tag.startTime!! + 40, tag.eventTime)
        assertEquals("301_1_d0_0731.mp4", tag.name)
        assertEquals(false, tag.starred)
        assertEquals(0, tag.manual)
    }

    @Test
    fun serverErrorForAnUnknownUnitComesBackAsErrorResult() {
        val result = source.loadVideoFiles(server.baseUrl(), 999999L, 0L, 100L, token)

        assertNull(result.value)
        assertNotNull(result.error)
        // Any non-zero error code passes; no specific code is required.
        assertTrue(result.error!!.code != 0)
    }

    @Test
    fun deletedFilesAreNoLongerListed() {
        val result = source.deleteVideoTags(server.baseUrl(), listOf("301_0_d0_0731.mp4"), 301L, token)

        assertTrue(result.isSuccess)
        // Listing again shows the server's state changed, not only the delete result; single()
        // also requires each remaining file to have exactly one tag.
        val names = allFiles().value!!.map { it.tags.single().name }
        assertTrue(names.contains("301_1_d0_0731.mp4"))
        assertTrue(!names.contains("301_0_d0_0731.mp4"))
    }

    @Test
    fun liveStreamGivesAPlaylistLinkOnTheVideoServer() {
        // A null first argument with channel 0 asks for a live stream, and the result's value is
        // the playlist URL.
        val result = source.addVideoTag(null, server.baseUrl(), 301L, 0, token)

        assertTrue(result.isSuccess)
        val link = result.value!!
        // The link is also the assertion message, so a failure prints the actual URL.
        assertTrue(link, link.startsWith(server.baseUrl() + "/v1/streams/301/"))
        assertTrue(link, link.endsWith("/index.m3u8"))
    }
}
