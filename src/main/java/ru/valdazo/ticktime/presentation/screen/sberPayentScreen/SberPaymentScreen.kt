/*
 * Shows a payment page in a WebView and turns view-model state and one-shot effects into
 * navigation. SberPaymentScreen hands the payment URL to the view model. It then picks error,
 * loading, in-progress or WebView content from model.state. The WebView reports every resource URL
 * it loads back to the model through onLoadResource. Back press and the exit icon both open a
 * confirm dialog whose confirm calls model.onBackPressed, and a collector maps each Effect to a
 * navigation callback with its orderId. PaymentInProgress draws a blurred splash background, with
 * RenderScript below Android 12 and Modifier.blur otherwise.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Patterns
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.rememberWebViewState

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.extension.showToast
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.SberPaymentViewModel.Effect
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.topbar.StaticTypeTopBar
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.utils.OpenIntentUtils

@Composable
fun SberPaymentScreen(
    model: SberPaymentViewModel = hiltViewModel(),
    paymentUrl: String?,
    onNavigateToSuccessPayment: (orderId: Long) -> Unit,
    onNavigateToErrorPayment: (orderId: Long) -> Unit,
    onNavigateToServerError: (orderId: Long) -> Unit,
) {
  val state = model.state
  // Held with plain remember, so an open dialog closes again if the activity is recreated.
  var showAlertDialog by remember { mutableStateOf(false) }

  // Back asks in the dialog first; its confirm button starts the status check.
  BackHandler { showAlertDialog = true }

  // Keyed on model, so registration runs when the screen enters composition and again only for a
  // different model instance, not on every recomposition.
  LaunchedEffect(model) {
    model.registerPaymentEvent(paymentUrl = paymentUrl)
  }

  if (showAlertDialog) {
    TwoButtonsDialog(
        confirmButtonText = stringResource(R.string.payment_alert_confirm_button_label),
        onConfirm = {
          showAlertDialog = false
          model.onBackPressed()
        },
        onReject = { showAlertDialog = false },
        title = stringResource(R.string.warning_header),
        subTitle = stringResource(R.string.payment_alert_text),
        rejectButtonText = stringResource(R.string.payment_alert_reject_button_label),
    )
  }

  Scaffold(
      topBar = {
        StaticTypeTopBar(
            title = "",
            topBarActionsIcon = TopBarActionsIcon.ExitIconGroup.RedExitIcon,
            onActionsIconClick = {
              showAlertDialog = true
            },
            onNavigateBack = {}
        )
      }
  ) { padding ->
    Box(modifier = Modifier.padding(padding)) {
      when {
        // Checked first, so once loading ends a null or blank URL shows the error screen even if
        // isPaymentInProgress is set. For example, isLoading=false with paymentUrl="  " lands
        // here. Retry registers the original navigation argument again.
        !state.value.isLoading && (state.value.paymentUrl == null || state.value.paymentUrl?.isBlank() == true) -> {
          ErrorScreen {
            model.registerPaymentEvent(paymentUrl)
          }
        }
        state.value.isLoading -> {
          MainProgressIndicator(
              modifier = Modifier.fillMaxSize()
          )
        }
        // Reached only after loading with a non-blank URL. The overlay replaces the WebView, so
        // the WebView leaves composition while payment is in progress.
        state.value.isPaymentInProgress -> {
          PaymentInProgress()
        }
        else -> {
          // let only satisfies the nullable type, because the first branch already excluded null
          // and blank URLs.
          state.value.paymentUrl?.let {
            SberPaymentContent(
                paymentUrl = it,
                onLoadResource = model::onLoadResource,
            )
          }
        }
      }

    }
  }

  // Collection runs in the effect's scope, so navigation callbacks fire only while this screen is
  // in composition.
  LaunchedEffect(model) {
    model.effect.onEach { effect ->
      when (effect) {
        is Effect.NavigateToPaymentErrorEffect -> onNavigateToErrorPayment(effect.orderId)
        is Effect.NavigateToPaymentSuccessEffect -> onNavigateToSuccessPayment(effect.orderId)
        is Effect.NavigateToServerErrorEffect -> onNavigateToServerError(effect.orderId)
      }
    }.launchIn(this)
  }

}

@Composable
fun SberPaymentContent(
    paymentUrl: String,
    onLoadResource: (url: String) -> Unit,
) {
  val state = rememberWebViewState(url = paymentUrl)
  Box(
      modifier = Modifier
        .imePadding()
  ) {
    val context = LocalContext.current
    // Remembered without keys, so the client keeps the onLoadResource lambda and context captured
    // on first composition.
    val client = remember {
      object : AccompanistWebViewClient() {
        override fun onLoadResource(view: WebView, url: String) {
          onLoadResource.invoke(url)
        }

        // Non-web links (e.g. bank app schemes) are handed over to external apps
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
          // A null request becomes an empty string, which fails the URL pattern and takes the
          // external-app path.
          val url: String = request?.url?.toString() ?: ""
          // Returning false lets the WebView load anything matching Patterns.WEB_URL. Other URLs,
          // such as app schemes, go to OpenIntentUtils. Returning true keeps the WebView from
          // loading them, and a toast follows if no app was opened.
          return if (Patterns.WEB_URL.matcher(url).matches()) {
            false
          } else {
            val intentStarted = OpenIntentUtils.tryOpenApp(
                appUri = url,
                context = context,
            )
            if (!intentStarted) {
              context.showToast(R.string.toast_text_app_not_found)
            }
            true
          }
        }
      }
    }

    // Fully qualified because android.webkit.WebView is also imported and would otherwise shadow
    // this composable.
    com.google.accompanist.web.WebView(
        state = state,
        modifier = Modifier.fillMaxSize(),
        onCreated = { wv ->
          CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true)
          wv.settings.apply {
            // Scripts and DOM storage are switched on for the loaded page, and third-party cookies
            // are accepted for this WebView only.
            javaScriptEnabled = true
            domStorageEnabled = true
          }
        },
        client = client
    )
  }

}

@Composable
internal fun PaymentInProgress() {
  Box(modifier = Modifier.fillMaxSize()) {
    // Compose's Modifier.blur has no visible effect before Android 12 (S), so older devices blur a
    // bitmap instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      val context = LocalContext.current
      // Not remembered, so the resource is decoded again each time this branch recomposes.
      val bitmap: Bitmap =
        BitmapFactory.decodeResource(context.resources, R.drawable.splash_background)
      // 25 is the largest radius ScriptIntrinsicBlur accepts; its valid range is above 0 up to 25.
      LegacyBlurImage(bitmap, 25f)
    } else {
      Image(
          painter = painterResource(id = R.drawable.splash_background),
          modifier = Modifier
              .fillMaxSize()
              .blur(
                  radius = 11.dp,
                  edgeTreatment = BlurredEdgeTreatment.Unbounded
              ),
          contentScale = ContentScale.FillWidth,
          contentDescription = "splashscreen_background"
      )
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
      MainProgressIndicator()
      Spacer(modifier = Modifier.height(30.dp))
      Text(
          text = stringResource(R.string.payment_in_progress_label),
          color = ColorDavysGrey,
          fontFamily = tickTimeRegular,
          fontSize = 36.sp,
          letterSpacing = 0.sp,
          textAlign = TextAlign.Center,
          lineHeight = 43.sp,
      )
      Spacer(modifier = Modifier.height(16.dp))
      Text(
          text = stringResource(R.string.payment_in_progress_text),
          color = ColorDavysGrey,
          fontSize = 12.sp,
          letterSpacing = 0.sp,
          textAlign = TextAlign.Center,
          lineHeight = 14.sp,
      )
    }
  }

}

// RenderScript blur for devices where Modifier.blur is not supported
@Composable
private fun LegacyBlurImage(bitmap: Bitmap, blurRadius: Float, modifier: Modifier = Modifier) {
  val context = LocalContext.current
  // The blur runs during composition, and each call creates its own RenderScript context and
  // destroys it before returning.
  val rs = RenderScript.create(context)
  // The blur reads from one allocation and writes into a separate one of the same type.
  val input = Allocation.createFromBitmap(rs, bitmap)
  // A separate output allocation of the same type is required because the intrinsic cannot write
  // into its own input.
  val output = Allocation.createTyped(rs, input.type)
  val blur = ScriptIntrinsicBlur.create(rs, input.element).apply {
    setRadius(blurRadius)
    setInput(input)
  }
  blur.forEach(output)
  // The blurred pixels are written back into the bitmap that was passed in, so the caller's bitmap
  // is changed in place and then displayed.
  output.copyTo(bitmap)
  rs.destroy()

  BlurImage(bitmap, modifier)
}

@Composable
private fun BlurImage(bitmap: Bitmap, modifier: Modifier = Modifier) {
  // Crop scaling fills the given bounds while keeping the aspect ratio. LegacyBlurImage passes no
  // modifier, so the size comes from the parent layout and the bitmap.
  Image(
    bitmap = bitmap.asImageBitmap(),
    contentDescription = null,
    modifier = modifier,
    contentScale = ContentScale.Crop,
  )
}


/**
 * Renders the in-progress overlay inside the app theme for the IDE preview.
 */
@Preview(name = "PaymentInProgress")
@Composable
private fun PaymentInProgressPreview() {
  TickTimeTheme {
    PaymentInProgress()
  }
}
