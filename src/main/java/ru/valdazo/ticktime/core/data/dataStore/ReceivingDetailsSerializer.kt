/*
 * Converts the ReceivingDetails proto message to and from bytes for DataStore. A parse failure
 * becomes a CorruptionException, which hands control to the store's corruption handler. DataStore
 * uses defaultValue when no file exists yet.
 */
package ru.valdazo.ticktime.core.data.dataStore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer

import com.google.protobuf.InvalidProtocolBufferException

import java.io.InputStream
import java.io.OutputStream

import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

import unnamed.ReceivingDetailsOuterClass.ReceivingDetails

object ReceivingDetailsSerializer : Serializer<ReceivingDetails> {

    /**
     * Starts from the empty message and sets only the receiving method, to Delivery; every other
     * field keeps its proto default.
     */
    override val defaultValue: ReceivingDetails = ReceivingDetails.getDefaultInstance()
        .toBuilder()
        .setReceivingMethodId(ReceivingMethod.Delivery.methodId)
        .build()

    override suspend fun readFrom(input: InputStream): ReceivingDetails {
        try {
            return ReceivingDetails.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: ReceivingDetails, output: OutputStream) = t.writeTo(output)
}
