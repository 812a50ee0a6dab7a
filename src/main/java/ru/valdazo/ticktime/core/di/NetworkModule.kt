package ru.valdazo.ticktime.core.di

import android.content.Context
import android.net.ConnectivityManager

import com.chuckerteam.chucker.api.ChuckerInterceptor

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Qualifier
import javax.inject.Singleton

import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

import ru.valdazo.ticktime.BuildConfig
import ru.valdazo.ticktime.api.AuthorizedStatusManager
import ru.valdazo.ticktime.api.RefreshTokenAuthenticator
import ru.valdazo.ticktime.api.RequestInterceptor
import ru.valdazo.ticktime.api.RetrofitApi
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.SettingsRepository

/**
 * Marks the client and the Retrofit that send no token (used to refresh it); the unmarked ones
 * are the authorised pair behind RetrofitApi.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class NonAuth

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideConnectivityModule(@ApplicationContext context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The DTOs declare only the fields the app reads, so unknown keys are skipped.
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json { ignoreUnknownKeys = true }

    @Provides
    @Singleton
    fun provideJsonConverterFactory(json: Json): Converter.Factory =
        json.asConverterFactory("application/json".toMediaType())

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    /**
     * Unscoped: each client is built from its own builder.
     */
    @Provides
    fun provideOkHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

    /**
     * Unscoped: each Retrofit is built from its own builder. The base URL is the api_url setting;
     * the RxJava2 adapter serves registerCloudMessagingToken.
     */
    @Provides
    fun provideRetrofitBuilder(
        settingsRepository: SettingsRepository,
        converterFactory: Converter.Factory,
    ): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(settingsRepository.apiUrl)
        .addConverterFactory(converterFactory)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    @Provides
    @Singleton
    @NonAuth
    fun provideNonAuthOkHttpClient(
        builder: OkHttpClient.Builder,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        @ApplicationContext context: Context,
    ): OkHttpClient = builder
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(ChuckerInterceptor.Builder(context).build())
        .build()

    @Provides
    @Singleton
    @NonAuth
    fun provideNonAuthRetrofit(@NonAuth okHttpClient: OkHttpClient, builder: Retrofit.Builder): Retrofit =
        builder.client(okHttpClient).build()

    /**
     * A 401 goes to RefreshTokenAuthenticator, which refreshes the token through the non-auth
     * Retrofit and repeats the request; every request carries the stored token, if any.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        @NonAuth retrofit: Retrofit,
        authRepository: AuthRepository,
        okhttpBuilder: OkHttpClient.Builder,
        settingsService: SettingsRepository,
        requestInterceptor: RequestInterceptor,
        authorizedStatusManager: AuthorizedStatusManager,
        @ApplicationContext context: Context,
    ): OkHttpClient = okhttpBuilder
        .authenticator(RefreshTokenAuthenticator(retrofit, authRepository, authorizedStatusManager))
        .addInterceptor(requestInterceptor)
        .addInterceptor { chain ->
            val token = settingsService.token
            val request = chain.request().newBuilder().apply {
                if (token != null) header("Authorization", "Bearer $token")
            }.build()
            chain.proceed(request)
        }
        .addInterceptor(ChuckerInterceptor.Builder(context).build())
        .build()

    @Provides
    @Singleton
    fun provideAuthRetrofit(okHttpClient: OkHttpClient, builder: Retrofit.Builder): Retrofit =
        builder.client(okHttpClient).build()

    @Provides
    @Singleton
    fun provideRetrofitApi(retrofit: Retrofit): RetrofitApi = retrofit.create(RetrofitApi::class.java)
}
