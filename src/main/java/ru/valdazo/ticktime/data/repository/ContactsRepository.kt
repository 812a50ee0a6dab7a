/*
 * Fetches contact information from the remote API and converts the response body to the local
 * ContactsInfo model, returning null when the response or its body is null.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.entity.local.ContactsInfo

@Singleton
class ContactsRepository @Inject constructor(
    private val apiService: ApiService
) {

    suspend fun fetchContactInfo(): ContactsInfo? {
        return apiService.fetchContactsInfo()?.body()?.toLocalEntity()
    }
}
