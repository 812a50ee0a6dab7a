/*
 * Hosts the app's Compose UI in one activity. onCreate starts a version check, initializes
 * fcmService, forces the Russian locale and builds content that shows SplashScreenView while
 * state.isSplashShown is true and MainScreen after that. Effects collected from the view model set
 * two saveable flags: one opens a no-internet dialog, the other sends the user to phone number
 * registration. The composition's NavHostController is kept in a field so that onNewIntent can
 * route deep links. Permission results are passed to a service taken from a Hilt entry point.
 */
package ru.valdazo.ticktime.presentation.screen.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import java.util.Locale

import javax.inject.Inject

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.service.FirebaseCloudMessagingService
import ru.valdazo.ticktime.service.RequestPermissionsResultService

import timber.log.Timber

@AndroidEntryPoint(FragmentActivity::class)
class AppActivity : Hilt_AppActivity() {
    /**
     * Filled in during super.onCreate, so onCreate uses it only after that call.
     */
    @Inject
    lateinit var fcmService: FirebaseCloudMessagingService

    // The application's singleton; AppActivity_MembersInjector injects only fcmService.
    private val requestPermissionsResultService by lazy {
        // Lazy, so the entry point is looked up on first use rather than during construction.
        EntryPointAccessors.fromApplication(this, AppActivityEntryPoint::class.java)
            .requestPermissionsResultService()
    }

    // Set when the content is built, so onNewIntent can hand deep links to it.
    private var navHostController: NavHostController? = null

    /**
     * Scoped to this activity, so state and effect survive configuration changes.
     */
    private val viewModel by viewModels<AppViewModel>()

    val openGooglePlay: (Context) -> Unit = { context ->
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        )
    }

    /**
     * The Context argument is ignored and the URL is opened through Compose's UriHandler.
     */
    val openApkDownloadUrl: (Context, UriHandler, String) -> Unit = { _, uriHandler, url ->
        uriHandler.openUri(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies before the window is created.
        setTheme(R.style.OverridableAppTheme)
        super.onCreate(savedInstanceState)
        viewModel.checkVersion()
        fcmService.init()
        // Runs before setContent so that stringResource reads Russian strings whatever the device
        // locale is.
        setAppLocale("ru")
        setContent {
            val state by viewModel.state

            val context = LocalContext.current
            // The remembered controller stays the same across recompositions, and each
            // recomposition stores it in the field again.
            val controller = rememberNavController().also { navHostController = it }

            // Destructuring gives the current value and its setter, and rememberSaveable keeps the
            // flag across activity recreation.
            val (showNoInternetDialog, onShowNoInternetDialogChanged) = rememberSaveable {
                mutableStateOf(false)
            }
            val (isNotAuthorized, onIsNotAuthorizedChanged) = rememberSaveable {
                mutableStateOf(false)
            }

            if (showNoInternetDialog) {
                TwoButtonsDialog(
                    title = stringResource(R.string.warning_header),
                    subTitle = stringResource(R.string.no_internet_dialog_title),
                    text = stringResource(R.string.no_internet_dialog_warning),
                    confirmButtonText = stringResource(R.string.action_ok),
                    onConfirm = { onShowNoInternetDialogChanged(false) },
                    onDismissRequest = { onShowNoInternetDialogChanged(false) },
                )
            }

            if (!state.isSplashShown) {
                TickTimeTheme {
                    MainScreen(
                        navHostController = controller,
                        state = state,
                        onCheckVersion = viewModel::checkVersion,
                        onOpenGooglePlay = { openGooglePlay(context) },
                        onOpenApkDownloadUrl = { uriHandler, url ->
                            openApkDownloadUrl(context, uriHandler, url)
                        },
                    )

                    // Send an unauthorized user to phone number registration unless already there
                    LaunchedEffect(isNotAuthorized) {
                        // The effect relaunches only when isNotAuthorized changes, so its first
                        // step resets it to false.
                        if (isNotAuthorized) {
                            // Resetting lets a later IsNotAuthorized(true) effect flip the key
                            // from false to true and run this block again.
                            onIsNotAuthorizedChanged(false)
                            // With no back stack entry the route is "", which never contains
                            // "phoneNumber", so navigation still happens.
                            val curRoute = controller.currentBackStackEntry?.destination?.route ?: ""
                            if (!curRoute.contains("phoneNumber")) {
                                // Registration gets "menu" as both the redirect target and the
                                // source.
                                controller.navigate(
                                    BaseNavItem.RegistrationNavItem.PhoneNumber.routeWithArguments(
                                        mapOf("redirectTo" to "menu", "redirectFrom" to "menu")
                                    )
                                )
                            }
                        }
                    }
                }
            } else {
                SplashScreenView()
            }

            // Keyed on the view model, so collection starts once instead of on every
            // recomposition, and it is cancelled when the composition leaves.
            LaunchedEffect(viewModel) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is AppViewModel.Effect.NetworkDisconnected ->
                            onShowNoInternetDialogChanged(effect.isNetworkDisconnected)
                        is AppViewModel.Effect.IsNotAuthorized ->
                            onIsNotAuthorizedChanged(effect.isNotAuthorized)
                    }
                }
            }
        }
    }

    private fun setAppLocale(localeCode: String) {
        val res = baseContext.resources
        val config = res.configuration
        // The code is lowercased first, so "RU" becomes "ru".
        config.setLocale(Locale(localeCode.lowercase()))
        res.updateConfiguration(config, res.displayMetrics)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult $requestCode, $permissions, $grantResults")
        // The spread copies the Array<out String> into an Array<String> for next.
        requestPermissionsResultService.next(requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Until the graph is set (splash, update screen) there is no back stack to take the link.
        navHostController?.takeIf { it.currentBackStackEntry != null }?.handleDeepLink(intent)
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppActivityEntryPoint {
        /**
         * Lets the lazy property get the singleton from the application component.
         */
        fun requestPermissionsResultService(): RequestPermissionsResultService
    }
}
