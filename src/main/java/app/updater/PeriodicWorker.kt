/*
 * Runs a block over and over on the Default dispatcher, waiting the current interval after each
 * run. Calling startRepeatingJob again may cancel and relaunch the loop.
 */
package app.updater

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PeriodicWorker {
    private val scope = CoroutineScope(Dispatchers.Default)
    private var job: Job? = null
    private var started = false
    private var intervalMillis = 10000L

    @Synchronized
    fun startRepeatingJob(intervalMillis: Long, block: () -> Unit) {
        // Cancels the running loop when the interval changes, or whenever no block call is in
        // progress. The launch below then restarts it with the new interval.
        if ((job?.isActive == true && this.intervalMillis != intervalMillis) || !started)
            cancelJob()
        this.intervalMillis = intervalMillis
        if (job?.isActive == true) return
        job = scope.launch {
            while (scope.isActive) {
                started = true
                try {
                    // Exceptions are printed so that one failed run does not end the loop.
                    block()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                started = false
                delay(this@PeriodicWorker.intervalMillis)
            }
        }
    }

    fun cancelJob() {
        job?.cancel()
        job = null
    }
}
