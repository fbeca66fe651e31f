package scratchhistory

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.MainGraph
import app.di2.AppModule
import app.oblalio.UnitEventAdapter
import app.remote.http.HttpClient
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import com.jalberix.bravaro.presentation.support.views.PushToUpdateRecyclerView
import config.ClientInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ScratchHistoryAdapterTest {
    private fun texts(v: View, out: MutableList<String>) {
        if (v is TextView && v.visibility == View.VISIBLE) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    @Test
    fun scratch() {
        val server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val graph = MainGraph(AppModule(RuntimeEnvironment.getApplication()))
        val session = BravaroRemoteClient(HttpClient(OkHttpClient(), OkHttpClient()))
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        runBlocking(Dispatchers.IO) { graph.sessionRepository.saveSession(session.toSessionData(), emptyList()) }
        for (d in listOf(-1, 0)) {
            val rows = runBlocking(Dispatchers.IO) { graph.unitHistory.getOblaLio(301, d, null, 90, null, true)!!.map { it!! } }
            rows.forEach { println("ROW type=${it.type} from=${it.from} dist=${it.distanceWithMetrics} max=${it.maxSpeedWithMetrics} diff=${it.diffTime} kids=${it.childEvents?.size}") }
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val rv = PushToUpdateRecyclerView(activity)
            rv.layoutManager = LinearLayoutManager(activity)
            val adapter = UnitEventAdapter(rv)
            rv.adapter = adapter
            val frame = FrameLayout(activity)
            frame.addView(rv, FrameLayout.LayoutParams(1080, 20000))
            activity.setContentView(frame)
            adapter.setEvents(rows.toMutableList())
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 20000)
            shadowOf(Looper.getMainLooper()).idle()
            println("CHILDREN ${rv.childCount}")
            val out = mutableListOf<String>(); texts(rv, out); println("TEXTS " + out)
        }
        server.stop()
    }
}
