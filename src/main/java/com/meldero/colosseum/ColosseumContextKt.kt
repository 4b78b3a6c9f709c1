@file:JvmName("ColosseumContextKt")

package com.meldero.colosseum

import com.mineinabyss.idofront.di.DI

val colosseum by DI.observe<ColosseumContext>()
