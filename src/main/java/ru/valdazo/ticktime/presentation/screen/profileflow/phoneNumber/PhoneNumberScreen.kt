/*
 * Shows the registration step where the user enters a phone number: a masked digit field, a
 * privacy-policy link and a bottom "next" button, all driven by PhoneNumberViewModel. The screen
 * reads the view model's state to fill the content and passes typing and the button press back to
 * it. It also listens to the view model's one-off effects, which either navigate to the SMS code
 * step or open the agreement dialog. Confirming that dialog reports acceptance to the view model,
 * while rejecting it only closes it.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.montserrat
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.uientity.UIObjectState
import ru.valdazo.ticktime.presentation.uientity.UIWebRedirectText
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.MaskTextField
import ru.valdazo.ticktime.presentation.views.topbar.TickTimeTopBar
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarSettings

/**
 * Entry point of the step. The two lambdas are the only way out of it: navigateToSMSCode receives
 * the number carried by the view model's effect, and navigateBack is used for both top bar
 * buttons.
 */
@Composable
fun PhoneNumberScreen(
    viewModel: PhoneNumberViewModel = hiltViewModel(),
    navigateToSMSCode: (phoneNumber: String) -> Unit,
    navigateBack: () -> Unit
) {
    // Delegating to the view model's state means every change to the phone number or button state
    // recomposes this screen with new values.
    val uiState by viewModel.state

    // rememberSaveable keeps the dialog open across configuration changes. A plain remember would
    // drop it after rotation even though the effect that raised it has already been handled.
    var needAlertDialog by rememberSaveable {
        mutableStateOf(false)
    }
    if (needAlertDialog) {
        val title = stringResource(R.string.phone_number_alert_title)
        val text = UIWebRedirectText(
            stringResource(R.string.phone_number_alert_agreement_1),
            stringResource(R.string.phone_number_alert_agreement_2),
            stringResource(R.string.user_agreement)
        )
        val rejectText = stringResource(R.string.phone_number_alert_reject_button)
        val confirmText = stringResource(R.string.phone_number_alert_confirm_button)
        // Both buttons clear the flag before anything else, so the dialog leaves composition on
        // the next frame. Only confirm calls setAgreementAccepted, so rejecting leaves the
        // agreement unaccepted.
        TwoButtonsDialog(
            confirmButtonText = confirmText,
            onConfirm = {
                needAlertDialog = false
                viewModel.setAgreementAccepted()
            },
            rejectButtonText = rejectText,
            onReject = {
                needAlertDialog = false
            },
            title = title,
            clickableSubTitle = text
        )
    }

    Scaffold(
        topBar = {
            TickTimeTopBar(
                topBarSettings = TopBarSettings.defaultSettings.copy(
                    titleId = R.string.top_bar_registration_label,
                    actionsIcon = TopBarActionsIcon.ExitIconGroup.DefaultExitIcon
                ),
                onNavigateBack = navigateBack,
                // The exit icon is the bar's action icon, whose click TickTimeTopBar hands to
                // onNavigateToCart: it leaves the sign-in.
                onNavigateToCart = navigateBack,
                onNavigateToSelectReceivingMethod = {}
            )
        }
    ) { padding ->
        Box(
            modifier = Modifier.padding(padding)
        ) {
            // Method references hand each keystroke and the submit press straight to the view
            // model. The content never keeps its own copy of the number.
            PhoneNumberContent(
                phoneNumber = uiState.phoneNumber,
                buttonState = uiState.buttonState,
                onPhoneChanged = viewModel::changePhoneNumber,
                onSubmitPhoneNumber = viewModel::submitPhoneNumber,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(34.dp)
            )
        }
    }

    // Keyed on the view model, so the collection restarts only if a different instance is
    // supplied. launchIn(this) ties the collection to the effect's scope, which is cancelled when
    // the screen leaves composition, so later effects are not delivered.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach {
            when (it) {
                is PhoneNumberViewModel.Effect.NavigateToSMSCode -> {
                    navigateToSMSCode(it.phoneNumber)
                }
                PhoneNumberViewModel.Effect.ShowAgreementAlert -> {
                    needAlertDialog = true
                }
            }
        }.launchIn(this)
    }
}

/**
 * Draws the form from plain values and callbacks. Its only state of its own is field focus, which
 * decides whether the mask is shown.
 */
@Composable
private fun PhoneNumberContent(
    phoneNumber: String,
    buttonState: UIObjectState,
    onPhoneChanged: (text: String) -> Unit,
    onSubmitPhoneNumber: () -> Unit,
    modifier: Modifier = Modifier
) {
    val uriHandler = LocalUriHandler.current
    val privacyPolicyUrl = stringResource(R.string.privacy_policy_url)
    val urlTag = remember { "URL" }
    // Saved across configuration changes so the mask choice below stays the same after rotation.
    var isFocused by rememberSaveable { mutableStateOf(false) }
    // Loading and Active both count as available, so the button keeps its active colour while a
    // request runs. Clicks are still refused, because enabled below requires Active.
    val isButtonAvailable = buttonState != UIObjectState.Inactive

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This weighted spacer and the one after the field split the free height equally,
            // which keeps the title, text and field block vertically centred above the policy
            // text.
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.phone_number_title),
                color = colorDavysGrey,
                fontSize = 24.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = tickTimeRegular,
                letterSpacing = 0.sp,
                lineHeight = 29.sp
            )

            Spacer(Modifier.height(30.dp))
            Text(
                stringResource(R.string.phone_number_text),
                color = colorDavysGrey,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                lineHeight = 17.sp
            )
            Spacer(Modifier.height(30.dp))

            // With an empty number and no focus the mask is the empty string. As soon as the field
            // gains focus or holds a digit, the full pattern with ten '_' slots is used. For
            // example, tapping into an empty field switches to the pattern before any digit is
            // typed.
            val maskTextField = if (phoneNumber.isEmpty() && !isFocused) "" else "+7 (___) ___-__-__"
            // Matches only strings made of digits, including the empty string.
            val permitTextField = Regex("\\d*")

            // The length limit comes from the view model's constant, so the field and the view
            // model's own check use the same count.
            MaskTextField(
                value = phoneNumber,
                onValueChange = onPhoneChanged,
                keyboardType = KeyboardType.Phone,
                maxChar = PhoneNumberViewModel.REQUIRED_PHONE_NUMBER_SIZE,
                isError = false,
                mask = maskTextField,
                replacer = '_',
                regex = permitTextField,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .onFocusChanged {
                        // Writing focus into saved state triggers recomposition, which
                        // re-evaluates the mask choice above.
                        isFocused = it.isFocused
                    },
                placeholder = phoneNumberPlaceholder
            )

            Spacer(Modifier.weight(1f))

            val textPolicy1 = stringResource(R.string.phone_number_policy_1)
            val textPolicy2 = stringResource(R.string.phone_number_policy_2)

            // Built once per composition lifetime from the two strings read just above. The space
            // separates the plain sentence from the underlined link part.
            val phoneNumberPolicy = remember {
                buildAnnotatedString {
                    append(textPolicy1)
                    append(" ")
                    // The annotation marks only the underlined span under urlTag. Its value is not
                    // used; clicks open privacyPolicyUrl instead.
                    pushStringAnnotation(tag = urlTag, annotation = "clickableUri")
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                        append(textPolicy2)
                    }
                    pop()
                }
            }

            // On a tap, the click offset is checked for a urlTag annotation at exactly that
            // position. Only taps on the underlined part open the policy URL, and taps on the
            // plain sentence do nothing.
            ClickableText(
                text = phoneNumberPolicy,
                style = TextStyle(
                    color = colorDavysGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = montserrat,
                    letterSpacing = 0.sp,
                    lineHeight = 20.sp
                ),
                onClick = {
                    phoneNumberPolicy.getStringAnnotations(urlTag, it, it).firstOrNull()?.let {
                        uriHandler.openUri(privacyPolicyUrl)
                    }
                }
            )

            // The card below is drawn over the column. It is 16 + 44 + 30 = 90 dp tall, while this
            // spacer plus the column's 34 dp padding keeps the policy text 114 dp above the
            // bottom, so the card does not cover it.
            Spacer(Modifier.height(80.dp))
        }

        // Placed in the outer Box rather than the padded column, so the card spans the full width
        // and sticks to the bottom edge. Its top corners are rounded.
        Card(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(15.dp, 15.dp),
            elevation = 20.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Background colour follows availability, but clicks are accepted only in the
                // Active state.
                TextButton(
                    onClick = onSubmitPhoneNumber,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(
                            color = if (isButtonAvailable) colorJasper else colorCultured200,
                            shape = RoundedCornerShape(15.dp)
                        ),
                    enabled = buttonState == UIObjectState.Active
                ) {
                    // While Loading, a 24 dp white spinner replaces the label. Every other state
                    // shows the label, greyed out when Inactive.
                    when (buttonState) {
                        UIObjectState.Loading -> {
                            Box(modifier = Modifier.fillMaxHeight()) {
                                MainProgressIndicator(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(24.dp),
                                    color = colorWhite
                                )
                            }
                        }
                        else -> {
                            Text(
                                stringResource(R.string.phone_number_button_next),
                                color = if (isButtonAvailable) colorWhite else colorLightGray200,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.sp,
                                lineHeight = 13.sp
                            )
                        }
                    }

                }
            }
        }
    }
}
