package functional

import kotlinx.coroutines.Job
import util.result.UseCase

/** Starts the use case without waiting for its result. */
fun UseCase<*>.submit(): Job = subscribe()
