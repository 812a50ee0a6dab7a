/*
 * Models a load as in progress, loaded with non-null data, empty or failed.
 */
package ru.valdazo.ticktime.data.entity.local

sealed class DataState<out T> {
    object Loading : DataState<Nothing>()
    data class Loaded<T : Any>(val data: T) : DataState<T>()
    object Empty : DataState<Nothing>()
    object Error : DataState<Nothing>()
}
