/*
 * Contract for one optional value of T, exposed as a Flow and changed through suspend calls.
 */
package ru.valdazo.ticktime.data

import kotlinx.coroutines.flow.Flow

interface SimpleDataFlowManager<T> {
    val dataFlow: Flow<T?>

    val lastValue: T?

    suspend fun updateFlowData(flowData: T)

    suspend fun clearFlowData()
}
