/*
 * Exposes the receiving-details DataStore as a Context extension property. It stores its data in a
 * proto file and reads and writes it through ReceivingDetailsSerializer.
 */
@file:JvmName("ReceivingDetailsSerializerKt")

package ru.valdazo.ticktime.core.data.dataStore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import unnamed.ReceivingDetailsOuterClass.ReceivingDetails

private const val RECEIVING_DETAILS_DATA_STORE_FILE_NAME = "receiving_details.pb"

/**
 * A corrupt file is replaced with the serializer's default instead of failing reads. The store
 * runs in its own IO scope, whose SupervisorJob keeps one failed child from cancelling it.
 */
val Context.receivingDetailsDataStore: DataStore<ReceivingDetails> by dataStore(
    fileName = RECEIVING_DETAILS_DATA_STORE_FILE_NAME,
    serializer = ReceivingDetailsSerializer,
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { ReceivingDetailsSerializer.defaultValue }
    ),
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)
