/*
 * Turns this app's running processes into c_2 values built with the c_2.a() builder chain.
 * getAppProcesses asks ActivityManager for the running processes, keeps those that share the app's
 * uid and flags the one named like applicationInfo.processName. getCurrentProcessInfo searches
 * that list for the entry whose c() equals the current pid; when none matches, it builds one from
 * the API-level-dependent process name with importance 0.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import ea.f0_2.e_2.d_2.a_2.c_2

object ProcessHelper {
    fun createProcessInfo(processName: String, pid: Int, importance: Int): c_2 =
        buildProcessInfo(processName, pid, importance, false)

    /**
     * The defaults let callers pass only a name, and createProcessInfo forwards all three of its
     * values with the flag set to false.
     */
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): c_2 {
        val builder = c_2.a()
        val extractedValue: c_2 = builder.e(processName).d(pid).c(importance).b(isDefaultProcess).a()
        return extractedValue
    }

    fun getAppProcesses(context: Context): List<c_2> {
        val applicationInfo = context.applicationInfo
        val uid = applicationInfo.uid
        val defaultProcess = applicationInfo.processName
        val systemService = context.getSystemService(Context.ACTIVITY_SERVICE)
        val activityManager = systemService as? ActivityManager
        // A missing ActivityManager or a null process list gives an empty result instead of a
        // failure.
        val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()
        
        return runningProcesses
            .filterNotNull()
            .filter { it.uid == uid }
            .map { runningProcess ->
                c_2.a()
                    .e(runningProcess.processName)
                    .d(runningProcess.pid)
                    .c(runningProcess.importance)
                    .b(runningProcess.processName == defaultProcess)
                    .a()
            }
    }

    fun getCurrentProcessInfo(context: Context): c_2 {
        val myPid = android.os.Process.myPid()
        return getAppProcesses(context).firstOrNull { processInfo ->
            processInfo.c() == myPid
        } ?: buildProcessInfo(currentProcessName(), myPid, 0, false)
    }

    /**
     * Below API 28 no name source is used, so the fallback entry gets an empty name.
     */
    private fun currentProcessName(): String = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            android.os.Process.myProcessName()

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
            Application.getProcessName()
                ?: ""

        else -> ""
    }
}
