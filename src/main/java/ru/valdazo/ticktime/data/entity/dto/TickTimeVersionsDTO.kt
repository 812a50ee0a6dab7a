/*
 * Serializable version info (a list of API version numbers and a minimum Android version) that
 * converts into the local TickTimeVersions model.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.TickTimeVersions

@Serializable
data class TickTimeVersionsDTO(
    val apiVersions: List<Int>,
    val minAndroidVersion: Int,
){

    /**
     * Maps both fields as they are with no checks, so an empty apiVersions list is passed on as
     * is.
     */
    fun toLocalEntity(): TickTimeVersions {
        return TickTimeVersions(
            apiVersions = apiVersions,
            minAndroidVersion = minAndroidVersion
        )
    }

}
