/*
 * Connects a proto-backed DataStore to the ReceivingDetails model behind SimpleDataFlowManager.
 * Reads go through dataFlow, which maps each stored message to the model and caches the result in
 * _lastValue. Writes go through updateFlowData, which copies the model's fields into the proto on
 * the IO dispatcher. lastValue returns the default until dataFlow has been collected at least
 * once.
 */
package ru.valdazo.ticktime.core.data.dataStore

import android.content.Context

import androidx.datastore.core.DataStore

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import ru.valdazo.ticktime.data.SimpleDataFlowManager
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

import timber.log.Timber

import unnamed.ReceivingDetailsOuterClass

class ReceivingDetailsDataStoreManager @Inject constructor(
    context: Context
) : SimpleDataFlowManager<ReceivingDetails> {

    companion object {
        /**
         * Serves as the initial cached value before anything is read, and clearFlowData writes it
         * back to the store.
         */
        private val DEFAULT_VALUE = ReceivingDetails(
            receivingMethod = ReceivingMethod.Delivery,
            addressId = -1,
            addressName = ""
        )
    }

    private val _dataStore: DataStore<ReceivingDetailsOuterClass.ReceivingDetails> = context.receivingDetailsDataStore
    /**
     * Only collecting dataFlow sets this. A write through updateFlowData shows up here only after
     * a collector has received the new message.
     */
    private var _lastValue: ReceivingDetails = DEFAULT_VALUE

    override val dataFlow: Flow<ReceivingDetails>
        get() = _dataStore.data.map { receivingDetails ->
            // Map the stored proto message to the local model and remember it
            val method = ReceivingMethod.toReceivingMethod(receivingDetails.receivingMethodId)
            val addressId = receivingDetails.addressId
            val addressName = receivingDetails.addressName

            _lastValue = ReceivingDetails(
                receivingMethod = method,
                addressId = addressId,
                addressName = addressName
            )

            _lastValue
        }


    override val lastValue: ReceivingDetails
        get() = _lastValue

    /**
     * Sets just these three fields on a builder made from the current message, so any other proto
     * fields keep their stored values.
     */
    override suspend fun updateFlowData(flowData: ReceivingDetails) {
        try {
            withContext(Dispatchers.IO) {
                _dataStore.updateData { receivingDetails ->
                    receivingDetails.toBuilder()
                        .setReceivingMethodId(flowData.receivingMethod.methodId)
                        .setAddressId(flowData.addressId)
                        .setAddressName(flowData.addressName)
                        .build()
                }
            }
        } catch (cancellationException: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates instead of being swallowed
            // by the IO handler below.
            throw cancellationException
        } catch (ioException: IOException) {
            // A failed write is only logged: the caller gets no error, and the stored data stays
            // as it was.
            Timber.e(ioException)
        }
    }

    override suspend fun clearFlowData() {
        updateFlowData(DEFAULT_VALUE)
    }
}
