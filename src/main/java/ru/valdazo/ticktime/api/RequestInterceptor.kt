/*
 * OkHttp interceptor that reads the active network from ConnectivityManager before each request
 * and reports an offline state to NetworkStatusManager; the request is then sent on unchanged.
 */
package ru.valdazo.ticktime.api

import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor @Inject constructor(
    private val connectivityManager: ConnectivityManager,
    private val networkStatusManager: NetworkStatusManager
) : Interceptor {

    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Reporting does not stop the call, so an offline request still goes to chain.proceed and
        // fails or succeeds there.
        if (!isConnected()) networkStatusManager.setIsNetworkUnavailable()
        val builder = chain.request().newBuilder()
        return chain.proceed(builder.build())
    }

    private fun isConnected(): Boolean {
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting
    }
}
