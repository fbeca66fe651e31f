/*
 * Drives the real command form through the app navigator against a stub server and checks what the
 * server recorded. Each test calls start() itself rather than using a @Before, so the integer test
 * can first write a changed data file. start() boots the activity, waits for the login screen, and
 * saves a session obtained directly by auth hash. Tests read the form's FieldViews, press submit,
 * and read the server's log of sent commands by reflection.
 */
package app.command2

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.room.Room
import app.account.FieldView
import app.login.singlelogin.SingleLoginController
import app.remote.http.HttpClient
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.storage.Database
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.jalberix.bravaro.presentation.MainActivity
import config.ClientInfo
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceStore
import start.Screen
import stubserver.StubServer

/**
 * The command form opened the way a unit's command list opens it: its fields come from the
 * command's template on the server stand-in, their rules are checked on send, and a form that
 * passes is sent to the unit.
 */
@RunWith(RobolectricTestRunner::class)
class CommandFormScreenTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    private lateinit var router: Router
    /**
     * Null runs the server on its default data; when set, tearDown deletes the file.
     */
    private var dataFile: Path? = null

    /** Starts the stand-in (on dataFile when set), the app, then a session of the demo user. */
    private fun start() {
        server = StubServer.start(0, dataFile)
        ClientInfo.updateServerUrl(server.baseUrl())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Attaches the router to the activity's container, so tests can read its backstack through
        // top().
        router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        // Waits for the app to settle on its login screen before the session is saved behind it.
        assertTrue(Screen.waitUntil { top() is SingleLoginController })
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val login = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        // The in-memory database exists only so SessionRepository can be built for this one save,
        // and it is closed right after.
        val db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        SessionRepository(PreferenceStore(context), db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
            .saveSession(login.toSessionData(), emptyList())
        db.close()
    }

    @After
    fun tearDown() {
        server.stop()
        dataFile?.let { Files.deleteIfExists(it) }
    }

    /**
     * Null when the backstack is empty.
     */
    private fun top(): Controller? = router.backstack.lastOrNull()?.controller

    /** Opens the form and waits until its fields are on it. */
    private fun openForm(unitId: Long, command: String): Pair<CommandFragment, List<FieldView>> {
        // The call takes an array of unit ids, so a single unit is wrapped in one.
        activity.getAppComponent().getAppNavigator().sendCommand(longArrayOf(unitId), command)
        assertTrue(Screen.waitUntil { top() is CommandFragment })
        val form = top() as CommandFragment
        val container = form.view!!.findViewById<LinearLayout>(R.id.container)
        // Fields are added after the template loads, so the wait is on the first child. Every
        // child is cast to FieldView, and any other view fails the test.
        assertTrue(Screen.waitUntil { container.childCount > 0 })
        return form to (0 until container.childCount).map { container.getChildAt(it) as FieldView }
    }

    private fun submit(form: CommandFragment) {
        form.view!!.findViewById<android.view.View>(R.id.submitButton).performClick()
    }

    /** What the stand-in logged of the commands it was sent. */
    private fun sentCommands(): List<JsonObject> {
        // Uses reflection on the server's private data field and its commands() method, so
        // renaming either breaks every assertion on sent commands.
        val data = StubServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server)
        @Suppress("UNCHECKED_CAST")
        return data.javaClass.getDeclaredMethod("commands").apply { isAccessible = true }.invoke(data) as List<JsonObject>
    }

    /**
     * Waits until the text appears anywhere in the activity's views.
     */
    private fun shown(text: String) = Screen.waitUntil { text in Screen.texts(activity) }

    @Test
    fun aFilledInMessageIsSentAndTheFormCloses() {
        start()
        val (form, fields) = openForm(302, "custom_msg")
        val text = fields.single()
        assertEquals("Text", text.label)

        (text.inputView as EditText).setText("Back to base")
        submit(form)

        assertTrue(shown(activity.getString(R.string.commands_sent_success)))
        assertTrue(Screen.waitUntil { top() !is CommandFragment })
        // The message command's device format takes its values as JSON by field id
        val sent = sentCommands().single()
        assertEquals("custom_msg", sent.get("commandName").asString)
        assertEquals(302L, sent.get("itemId").asLong)
        // The param must be this exact JSON string, mapping field id to value, with no spaces.
        assertEquals("{\"text\":\"Back to base\"}", sent.get("param").asString)
    }

    @Test
    fun aRequiredFieldLeftEmptyOrTooLongIsNotSent() {
        start()
        val (form, fields) = openForm(302, "custom_msg")
        val input = fields.single().inputView as EditText

        // The message allows 100 characters
        input.setText("x".repeat(101))
        // 101 characters is one over the limit; the message takes the limit as a string.
        assertEquals(activity.getString(R.string.commands_error_max_length, "100"), fields.single().validate()?.message)
        input.setText("  ")
        // Whitespace alone counts as empty.
        assertEquals(activity.getString(R.string.commands_error_empty_field), fields.single().validate()?.message)

        // Submitting the still-blank field shows the common error and closes the form, and the
        // server records nothing.
        submit(form)
        assertTrue(shown(activity.getString(R.string.commands_error_common)))
        assertTrue(Screen.waitUntil { top() !is CommandFragment })
        assertTrue(sentCommands().isEmpty())
    }

    @Test
    fun aFieldOfATypeTheFormDoesNotKnowClosesTheForm() {
        // The stand-in's report interval field has the type "number", which no field view takes
        start()
        val changes = mutableListOf<String>()
        // The listener records only completed changes, so the list holds a push that reached the
        // form and then the pop that left it.
        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeStarted(
                to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler
            ) {}

            override fun onChangeCompleted(
                to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler
            ) {
                if (isPush && to is CommandFragment) changes += "opened"
                if (!isPush && from is CommandFragment) changes += "closed"
            }
        })
        activity.getAppComponent().getAppNavigator().sendCommand(longArrayOf(302), "set_interval")

        // Equality with exactly these two entries rules out the form never opening, or opening
        // twice.
        assertTrue(Screen.waitUntil { changes == listOf("opened", "closed") })
        assertTrue(sentCommands().isEmpty())
    }

    @Test
    fun anIntegerFieldTakesOnlyWholeNumbersWithinItsBounds() {
        // The report interval as a text field with the integer rule, 10..3600 seconds
        val data = String(Files.readAllBytes(Paths.get("stubs/server/data.json")))
            .replace("\"type\": \"number\", \"label\": \"Seconds\"", "\"type\": \"text\", \"validate\": \"integer\", \"label\": \"Seconds\"")
        assertTrue(data.contains("\"validate\": \"integer\""))
        // Writes to a temp file so the shared data file stays untouched; tearDown deletes it.
        dataFile = Files.createTempFile("commands", ".json").also { Files.write(it, data.toByteArray()) }
        start()
        val (_, fields) = openForm(302, "set_interval")
        val seconds = fields.single()
        val input = seconds.inputView as EditText
        // The message shows the bounds as decimals even though the field takes whole numbers.
        val outOfBounds = activity.getString(R.string.commands_error_out_of_bounds, "10.0", "3600.0")

        // The field starts with 60, which is inside the bounds, so it validates to null.
        assertEquals("60", input.text.toString())
        assertEquals(null, seconds.validate())
        input.setText("5")
        assertEquals(outOfBounds, seconds.validate()?.message)
        input.setText("3601")
        assertEquals(outOfBounds, seconds.validate()?.message)
        // An empty field gives the empty-field message rather than the bounds one.
        input.setText("")
        assertEquals(activity.getString(R.string.commands_error_empty_field), seconds.validate()?.message)
        // 3600 passes where 3601 failed, so the upper bound is inclusive.
        input.setText("3600")
        assertEquals(null, seconds.validate())
    }
}
