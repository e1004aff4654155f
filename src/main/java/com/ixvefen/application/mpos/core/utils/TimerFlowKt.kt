package com.ixvefen.application.mpos.core.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

/**
 * Returns a flow that emits [Unit] every [period], starting after [initialDelay].
 */
fun timerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
    delay(initialDelay)
    emit(Unit)
    // Never ends by itself; collection stops only on cancellation. Because emit waits for the
    // collector, spacing is period plus collector time.
    while (true) {
        delay(period)
        emit(Unit)
    }
}
