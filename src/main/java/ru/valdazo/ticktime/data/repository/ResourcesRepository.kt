package ru.valdazo.ticktime.data.repository

import javax.inject.Inject

import ru.valdazo.ticktime.BuildConfig
import ru.valdazo.ticktime.api.ApiService

class ResourcesRepository @Inject constructor(
    val apiService: ApiService
) {
    /**
     * Null means no decision: no response, an unsuccessful response, or a missing body. It never
     * means no update.
     */
    suspend fun isForceUpdateNeed(): Boolean? {
        val response = apiService.fetchVersions()
        val versionDTO = response?.body()
        val versions = response?.takeIf { versionDTO != null }?.let { versionDTO?.toLocalEntity() }

        // Update is forced unless this app's version code is supported and API version 4 is listed
        return if (response != null && !response.isSuccessful) null
            else versions?.let { !(BuildConfig.VERSION_CODE >= it.minAndroidVersion && it.apiVersions.contains(4))
            }
    }
}
