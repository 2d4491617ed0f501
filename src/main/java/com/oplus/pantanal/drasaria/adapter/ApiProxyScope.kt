/*
 * Each call of scope creates a new CoroutineScope on Dispatchers.Default.
 */
package com.oplus.pantanal.drasaria.adapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal val scope: () -> CoroutineScope =
    { CoroutineScope(Dispatchers.Default) }
