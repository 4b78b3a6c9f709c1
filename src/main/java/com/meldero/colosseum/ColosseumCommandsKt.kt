@file:JvmName("ColosseumCommandsKt")

package com.meldero.colosseum

import java.util.UUID
import kotlinx.coroutines.Job

val duelTimeoutJobs = mutableMapOf<UUID, MutableMap<UUID, Job>>()
