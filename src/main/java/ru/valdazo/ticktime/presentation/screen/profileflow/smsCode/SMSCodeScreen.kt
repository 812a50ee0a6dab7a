/*
 * Drives the SMS-code step of registration. SMSCodeScreen keeps the typed code, a resend countdown
 * and a "code requested" flag in saveable state, and reads the loading flag and validation status
 * from the view model's state. It passes these down as plain values and callbacks to
 * SMSCodeContent, which draws the form and a bottom resend button. On the first entry it starts a
 * 60-second countdown and calls model.signIn(). A full six-digit code calls model.logIn, shorter
 * input calls clearCodeValidation, and a Valid status leads to navigateToProfile.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.smsCode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.MaskTextField
import ru.valdazo.ticktime.presentation.views.topbar.TickTimeTopBar
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarNavigationIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarSettings
import ru.valdazo.ticktime.presentation.visualtransformation.MaskVisualTransformation

/**
 * The model comes from Hilt by default, so callers normally pass only the phone number and the
 * three navigation callbacks.
 */
@Composable
fun SMSCodeScreen(
    model: SMSCodeViewModel = hiltViewModel(),
    phoneNumber: String,
    navigateToProfile: () -> Unit,
    navigateBack: () -> Unit,
    exitRegistration: () -> Unit
) {
    // Delegating to model.state makes this composable recompose whenever the view model publishes
    // a new State.
    val state: SMSCodeViewModel.State by model.state
    val smsCode = rememberSaveable { mutableStateOf("") }
    // The countdown uses -1 as "not running". Setting it to 60 gives 60 ticks down to 0, when
    // resend unlocks. One more tick takes it to -1, where the ticker stops lowering it.
    val codeTimer = rememberSaveable { mutableIntStateOf(-1) }
    // Saveable, so recreation keeps the flag and a second code is not requested after rotation.
    val isCodeRequested = rememberSaveable { mutableStateOf(false) }
    // SMS Code verifying
    val codeValidationStatus = remember(state) { state.codeValidationStatus }
    // Both derived values are recomputed only when a new State object arrives.
    val isLoading = remember(state) { state.isLoading }
    // Six digits, matching the six-character mask used in SMSCodeContent.
    val codeMaxSize = remember { 6 }

    // The ticker runs for as long as the screen stays in composition and is cancelled with it. It
    // only lowers values from 0 upward, so the countdown never goes below -1.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000L)
            if (codeTimer.intValue >= 0) --codeTimer.intValue
        }
    }
    // Keyed on the view model, so it runs once per screen entry rather than on every
    // recomposition. The first run starts the 60-second wait and requests a code; recreation keeps it.
    LaunchedEffect(model) {
        // The saveable guard is what keeps a recreated screen from starting the countdown and
        // calling signIn again.
        if (!isCodeRequested.value) {
            isCodeRequested.value = true
            codeTimer.intValue = 60
            model.signIn()
        }
    }
    // Re-runs only when the status value changes, so a status that stays Valid does not navigate
    // twice.
    LaunchedEffect(codeValidationStatus) {
        if (codeValidationStatus == SMSCodeValidationStatus.Valid) navigateToProfile()
    }

    // The back icon calls navigateBack. The receiving-method callback is left empty on this
    // screen.
    Scaffold(
        topBar = {
            TickTimeTopBar(
                topBarSettings = TopBarSettings.defaultSettings.copy(
                    titleId = R.string.top_bar_registration_label,
                    navigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                    actionsIcon = TopBarActionsIcon.ExitIconGroup.DefaultExitIcon
                ),
                onNavigateToSelectReceivingMethod = {},
                onNavigateBack = navigateBack,
                // TickTimeTopBar hands the action (exit) icon's click to onNavigateToCart.
                onNavigateToCart = exitRegistration
            )
        }
    ) { contentPadding ->
        Box(modifier = Modifier.padding(contentPadding)) {
            // Any status other than Invalid counts as valid here, so the error styling appears
            // only after a rejected code.
            SMSCodeContent(
                smsCode = smsCode.value,
                phoneNumber = phoneNumber,
                isLoading = isLoading,
                isCodeValid = (codeValidationStatus != SMSCodeValidationStatus.Invalid),
                codeMaxSize = codeMaxSize,
                codeTimer = codeTimer.intValue,
                onSendCodeClick = {
                    codeTimer.intValue = 60
                    model.signIn()
                },
                onCodeChanged = { code ->
                    if (code.length <= codeMaxSize) {
                        // Input longer than codeMaxSize is ignored, and the field keeps its old
                        // value.
                        smsCode.value = code
                        // For example, "12345" clears any previous validation result, while typing
                        // the sixth digit ("123456") immediately calls logIn("123456") without a
                        // submit button.
                        if (code.length >= codeMaxSize) {
                            model.logIn(code)
                        } else {
                            model.clearCodeValidation()
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)
            )
        }
    }
}

/**
 * Stateless apart from the field's focus flag; every value and action comes from SMSCodeScreen.
 */
@Composable
private fun SMSCodeContent(
    smsCode: String,
    phoneNumber: String,
    isLoading: Boolean,
    isCodeValid: Boolean,
    codeMaxSize: Int,
    codeTimer: Int,
    onSendCodeClick: () -> Unit,
    onCodeChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val phoneCountryCode = stringResource(id = R.string.phone_number_country_code)
    // Resend is allowed once the countdown is at 0 or -1 and no request is loading. For example,
    // codeTimer = 40 disables it, and codeTimer = 0 with isLoading = false enables it.
    val isRepeatedCodeEnabled = remember(codeTimer, isLoading) { codeTimer <= 0 && !isLoading }
    // Tracks focus so the mask can be hidden while the field is empty and unfocused.
    val isSmsCodeTffFocused = rememberSaveable { mutableStateOf(false) }
    // Formats the phone number with the country-code resource and the mask for the explanatory
    // text. It is recomputed only when phoneNumber changes.
    val hiddenPhone = remember(phoneNumber) {
        MaskVisualTransformation.transformPhoneNumber(
            phoneNumber = phoneNumber,
            countryCode = phoneCountryCode,
            mask = "+7 (___) ___-__-__"
        )
    }
    // The outer Box lets the resend Card be pinned to the bottom, on top of the centred column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = modifier) {
            // This spacer and the last one have equal weight, so the column's content stays
            // vertically centred.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.sms_code_title),
                fontWeight = FontWeight.Normal,
                fontFamily = tickTimeRegular,
                fontSize = 24.sp,
                letterSpacing = 0.sp,
                lineHeight = 29.sp,
                color = colorDavysGrey
            )
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                text = stringResource(id = R.string.sms_code_text, hiddenPhone),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                letterSpacing = 0.sp,
                lineHeight = 17.sp,
                color = colorDavysGrey
            )
            Spacer(modifier = Modifier.height(30.dp))
            // Only digits are accepted. The mask is empty while the field is empty and unfocused,
            // so the placeholder shows. The field is disabled while a request is loading.
            MaskTextField(
                value = smsCode,
                onValueChange = onCodeChanged,
                keyboardType = KeyboardType.Phone,
                maxChar = codeMaxSize,
                isError = !isCodeValid,
                mask = if (smsCode.isEmpty() && !isSmsCodeTffFocused.value) "" else "______",
                replacer = '_',
                regex = Regex("\\d*"),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .onFocusChanged { focusState -> isSmsCodeTffFocused.value = focusState.isFocused },
                placeholder = smsCodePlaceholder,
                isEnabled = !isLoading
            )
            // The error text plus a 12 dp spacer replaces the plain 30 dp gap when the code was
            // rejected.
            if (!isCodeValid) {
                Text(
                    text = stringResource(id = R.string.sms_code_error_message),
                    modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                    color = colorJasper,
                    fontSize = 10.sp,
                    letterSpacing = 0.sp,
                )
                Spacer(modifier = Modifier.height(12.dp))
            } else {
                Spacer(modifier = Modifier.height(30.dp))
            }
            // Shown only while seconds remain, so the counter disappears at 0 and at -1.
            if (codeTimer > 0) {
                Text(
                    text = stringResource(id = R.string.sms_code_repeat_counter, codeTimer),
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 20.sp,
                    color = colorDavysGrey
                )
            }
            // The 72 dp spacer takes the place of the 80 dp progress indicator when nothing is
            // loading.
            if (isLoading) {
                MainProgressIndicator(modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp))
            } else {
                Spacer(modifier = Modifier.height(72.dp))
            }
            Spacer(modifier = Modifier.weight(1f))
        }
        Card(
            modifier = Modifier.align(Alignment.BottomCenter),
            shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
            elevation = 20.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 30.dp)
            ) {
                // Both the background colour and the enabled state follow isRepeatedCodeEnabled,
                // so a locked button also looks greyed out.
                TextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(
                            color = if (isRepeatedCodeEnabled) colorJasper else colorCultured200,
                            shape = RoundedCornerShape(15.dp),
                        ),
                    enabled = isRepeatedCodeEnabled,
                    onClick = onSendCodeClick,
                ) {
                    Text(
                        text = stringResource(id = R.string.sms_code_button_new_code),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        lineHeight = 13.sp,
                        color = if (isRepeatedCodeEnabled) colorWhite else colorLightGray200
                    )
                }
            }
        }
    }
}

/**
 * Previews the error state: five digits entered and a 40-second countdown, so the resend button
 * appears disabled.
 */
@Preview
@Composable
private fun SMSCodeContentPreview() {
    SMSCodeContent(
        smsCode = "12345",
        phoneNumber = "9000000000",
        isLoading = false,
        isCodeValid = false,
        codeMaxSize = 6,
        codeTimer = 40,
        onSendCodeClick = {},
        onCodeChanged = {}
    )
}
