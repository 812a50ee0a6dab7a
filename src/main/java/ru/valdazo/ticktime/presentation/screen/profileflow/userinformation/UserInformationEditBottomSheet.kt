/*
 * Shows a bottom sheet for editing the user's name, email and birthday, and saves the result
 * through the view model. UserInformationEditBottomSheet keeps saveable copies of the three
 * values, seeded from the view model's user, and reloads them from that user whenever it changes
 * or the sheet hides. Content turns the edited birthday into a DatePickerDialog and packs the
 * values to save. Body validates each keystroke, decides whether Save is enabled, and lays out the
 * text fields or a read-only birthday notice. A changed birthday must be confirmed in a two-button
 * dialog before updateUser runs; otherwise the save happens at once and the sheet hides.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import android.app.DatePickerDialog
import android.util.Patterns
import android.widget.DatePicker
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Calendar
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toKotlinInstant
import kotlinx.datetime.toLocalDateTime
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.User
import ru.valdazo.ticktime.presentation.theme.ColorBrightGray
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorCultured200
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorLightGray200
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.Montserrat
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.utils.DateTimeUtils
import ru.valdazo.ticktime.utils.OpenIntentUtils
import ru.valdazo.ticktime.utils.StringFormatUtils

/**
 * Holds the edit state and the save flow. Edits come back up through the change callbacks, and a
 * save attempt goes through the isDataValid check. That check shows the errors, asks to confirm a
 * new birthday, or saves and hides.
 */
@Composable
internal fun UserInformationEditBottomSheet(
    viewModel: UserInformationViewModel,
    sheetState: ModalBottomSheetState,
    onHide: () -> Unit
) {
    val focusManager: FocusManager = LocalFocusManager.current
    val uiState = viewModel.state
    // Keyed on uiState.value, so the user is read again each time the view model emits a new state
    // object.
    val currentUser = remember(uiState.value) { uiState.value.user }
    // rememberSaveable runs its initializer only on first composition, so later user changes reach
    // these states only through the effects below. The birthday is kept as epoch milliseconds,
    // with null meaning none.
    val userName = rememberSaveable { mutableStateOf(currentUser?.name.orEmpty()) }
    val userEmail = rememberSaveable { mutableStateOf(currentUser?.email.orEmpty()) }
    val userBirthday =
        rememberSaveable { mutableStateOf(currentUser?.birthDay?.toEpochMilliseconds()) }
    // Starts true, as the stored values are valid; the name and email change handlers update it,
    // so a birthday-only edit can be saved.
    val (isDataValid, setDataValid) = rememberSaveable { mutableStateOf(true) }
    // Errors are computed on every keystroke but shown only after this flag is set by a save
    // attempt with invalid data.
    val (validationRequested, setValidationRequested) = rememberSaveable {
        mutableStateOf(false)
    }
    // Controls the birthday confirmation dialog. It is saveable, so the dialog is restored after a
    // configuration change.
    val (isBirthDialogShown, setBirthDialogShown) = rememberSaveable { mutableStateOf(false) }

    // Runs on first composition and whenever the stored user changes. It overwrites any
    // in-progress edits with the stored values and clears the invalid flag.
    LaunchedEffect(currentUser) {
        setDataValid(true)
        updateUserInputs(
            user = currentUser,
            userName,
            userEmail,
            userBirthday
        )
    }
    // Runs on every visibility change, including the first one. Clearing focus drops the keyboard,
    // and errors are hidden again. On hide, unsaved edits are discarded so that reopening shows
    // the stored values. The error flags kept inside Body are not reset here.
    LaunchedEffect(sheetState.isVisible) {
        focusManager.clearFocus()
        setValidationRequested(false)
        if (sheetState.isVisible.not()) {
            setDataValid(true)
            updateUserInputs(
                user = currentUser,
                userName,
                userEmail,
                userBirthday
            )
        }
    }
    // A confirmation step shown only when the birthday to save differs from the stored one. The
    // subtitle shows the pending date, or an empty string if none is chosen.
    if (isBirthDialogShown) {
        val dialogTitle = stringResource(id = R.string.user_birthday_dialog_title)
        val formattedDate = userBirthday.value?.let {
            DateTimeUtils.dateForUserInformationEditFormat(Instant.fromEpochMilliseconds(it))
        }.orEmpty()
        // onConfirm saves from the current state rather than from the values passed to
        // onUserUpdate, so name and email go through as typed, blank strings included. Reject only
        // closes the dialog and keeps the sheet open with its edits.
        TwoButtonsDialog(
            onConfirm = {
                viewModel.updateUser(
                    birthDay = userBirthday.value?.let { mills ->
                        Instant.fromEpochMilliseconds(mills)
                    },
                    name = userName.value,
                    email = userEmail.value
                )
                setBirthDialogShown(false)
                onHide()
            },
            onReject = {
                setBirthDialogShown(false)
            },
            title = dialogTitle,
            subTitle = stringResource(
                id = R.string.user_birthday_dialog_subtitle,
                formattedDate
            ),
            text = stringResource(id = R.string.user_birthday_dialog_text),
            rejectButtonText = stringResource(
                id = R.string.cancel_button_title
            ),
            confirmButtonText = stringResource(id = R.string.save_button_title)
        )
    }

    // isFieldsChanged treats a null stored name or email as empty. For example, a user with no
    // email and an empty field counts as unchanged. isBirthdaySelected depends on the stored
    // birthday, not the edited one.
    UserInformationEditBottomSheetContent(
        name = userName.value,
        email = userEmail.value,
        birthday = userBirthday.value?.let { Instant.fromEpochMilliseconds(it) },
        phoneNumber = uiState.value.orderPhone,
        isValidationEnabled = validationRequested,
        isBirthdaySelected = currentUser?.birthDay != null,
        isFieldsChanged = userName.value != currentUser?.name.orEmpty()
                || userEmail.value != currentUser?.email.orEmpty()
                || userBirthday.value != currentUser?.birthDay?.toEpochMilliseconds(),
        onDataValidChange = setDataValid,
        onNameChange = { userName.value = it },
        onEmailChange = { userEmail.value = it },
        onBirthdayChanged = { birthday ->
            userBirthday.value = birthday.toEpochMilliseconds()
        },
        onHide = onHide
    ) { birthDay, name, email ->
        if (isDataValid) {
            // Compares the edited Instant with the stored one. Stored null and picked 2000-01-01
            // opens the dialog. Both null, or both the same instant, saves directly.
            if (currentUser?.birthDay != birthDay) {
                setBirthDialogShown(true)
            } else {
                viewModel.updateUser(birthDay, name, email)
                onHide()
            }
        } else {
            // Invalid data only turns validation display on. Body then shows the errors and
            // disables Save until both fields are valid again.
            setValidationRequested(true)
        }
    }
}

/**
 * Copies the stored user into the three edit states. A null user clears the name and email to
 * empty and the birthday to null.
 */
private fun updateUserInputs(
    user: User?,
    userName: MutableState<String>,
    userEmail: MutableState<String>,
    userBirthday: MutableState<Long?>
) {
    userName.value = user?.name.orEmpty()
    userEmail.value = user?.email.orEmpty()
    userBirthday.value = user?.birthDay?.toEpochMilliseconds()
}

/**
 * Builds a date picker that starts on the edited birthday, or on today if there is none, and hands
 * Body the callbacks that open it and apply the edits.
 */
@Composable
private fun UserInformationEditBottomSheetContent(
    name: String,
    email: String,
    birthday: Instant?,
    phoneNumber: String,
    isBirthdaySelected: Boolean,
    isValidationEnabled: Boolean,
    isFieldsChanged: Boolean,
    onDataValidChange: (Boolean) -> Unit,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onBirthdayChanged: (Instant) -> Unit,
    onHide: () -> Unit,
    onUserUpdate: (birthDay: Instant?, name: String?, email: String?) -> Unit
) {
    val context = LocalContext.current
    // Calendar starts at now and, if a birthday is set, is moved to that date in the system time
    // zone. monthNumber is 1-based while Calendar months are 0-based, so March (3) becomes 2. The
    // triple holds the picker's initial year, 0-based month and day.
    val (mYear, mMonth, mDay) = Calendar.getInstance().apply {
        birthday?.let {
            val localDateTime = it.toLocalDateTime(TimeZone.currentSystemDefault())
            set(
                localDateTime.year,
                localDateTime.monthNumber - 1,
                localDateTime.dayOfMonth,
                0,
                0,
                0
            )
        }
    }.let {
        Triple(
            it.get(Calendar.YEAR),
            it.get(Calendar.MONTH),
            it.get(Calendar.DAY_OF_MONTH)
        )
    }

    // The picker reports a 0-based month, matching Calendar.set. The chosen date becomes local
    // midnight with milliseconds zeroed, then a kotlinx Instant. For example, 15 May 1990 picked
    // in UTC+3 gives 1990-05-14T21:00:00Z.
    val dialog = DatePickerDialog(
        context,
        { _: DatePicker, mYear: Int, mMonth: Int, mDay: Int ->
            Calendar.getInstance()
                .apply {
                    set(mYear, mMonth, mDay, 0, 0, 0)
                    set(Calendar.MILLISECOND, 0)
                }.toInstant()
                .also { onBirthdayChanged(it.toKotlinInstant()) }
        }, mYear, mMonth, mDay
    )
    // Capped at the current moment, so future birthdays cannot be picked.
    val maxDate = System.currentTimeMillis()
    dialog.datePicker.maxDate = maxDate

    // onApply sends the edited birthday and turns a blank name or email into null before calling
    // onUserUpdate.
    UserInformationEditBottomSheetBody(
        name = name,
        email = email,
        birthday = birthday,
        phoneNumber = phoneNumber,
        isValidationEnabled = isValidationEnabled,
        isBirthdaySelected = isBirthdaySelected,
        isFieldsChanged = isFieldsChanged,
        onDataValidChange = onDataValidChange,
        onNameChange = onNameChange,
        onEmailChange = onEmailChange,
        onBirthdayClick = dialog::show,
        onApply = {
            onUserUpdate(
                birthday,
                name.ifBlank { null },
                email.ifBlank { null }
            )
        },
        onCancel = onHide
    )
}

/**
 * Lays out the fields and buttons. It owns the per-field error flags and derives whether Save is
 * enabled.
 */
@Composable
private fun UserInformationEditBottomSheetBody(
    name: String,
    email: String,
    birthday: Instant?,
    phoneNumber: String,
    isBirthdaySelected: Boolean,
    isValidationEnabled: Boolean,
    isFieldsChanged: Boolean,
    onDataValidChange: (Boolean) -> Unit,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onBirthdayClick: () -> Unit,
    onApply: () -> Unit,
    onCancel: () -> Unit,
) {
    // Each flag reflects the last keystroke in its own field. A field that has not been typed into
    // since composition keeps false, whatever its value.
    val nameError = rememberSaveable { mutableStateOf(false) }
    val emailError = rememberSaveable { mutableStateOf(false) }

    // Error styling appears only after a save attempt has turned validation on.
    val isNameError = isValidationEnabled && nameError.value
    val isEmailError = isValidationEnabled && emailError.value
    // Save needs at least one changed value and, once validation is on, no field errors. Before a
    // save attempt, Save stays enabled even with errors. For example, after typing a 101-character
    // name, Save is enabled. Tapping it turns validation on, which shows the error and disables
    // Save.
    val isApplyEnabled = remember(nameError.value, emailError.value, isFieldsChanged, isValidationEnabled) {
        isFieldsChanged && (isValidationEnabled.not() || (nameError.value.not() && emailError.value.not()))
    }

    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // A small rounded bar centred at the top of the sheet.
        Spacer(
            modifier = Modifier
                .size(width = 100.dp, height = 5.dp)
                .background(color = ColorBrightGray, shape = RoundedCornerShape(size = 100.dp))
                .align(Alignment.CenterHorizontally)
        )
        Column(
            modifier = Modifier.padding(vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // More than 100 characters is an error. onDataValidChange combines both flags after
            // this one is updated; the email flag comes from the last email keystroke.
            UserInformationTextField(
                labelId = R.string.user_information_title_enter_name,
                value = name,
                onValueChange = {
                    nameError.value = it.length > 100
                    onDataValidChange(!emailError.value && !nameError.value)
                    onNameChange(it)
                },
                keyboardType = KeyboardType.Text,
                isError = isNameError,
                validationError = stringResource(R.string.user_information_error_max_char, 100)
            )
            // The email is invalid if it is longer than 100 characters, or if it is non-blank and
            // fails Android's Patterns.EMAIL_ADDRESS. A blank email passes.
            UserInformationTextField(
                labelId = R.string.user_information_title_enter_email,
                value = email,
                onValueChange = {
                    emailError.value = it.length > 100 || (it.isBlank().not()
                            && Patterns.EMAIL_ADDRESS.matcher(it).matches().not())
                    onDataValidChange(!emailError.value && !nameError.value)
                    onEmailChange(it)
                },
                keyboardType = KeyboardType.Email,
                isError = isEmailError,
                validationError = if (email.length > 100) {
                    // The message is chosen from the current length: the length message when over
                    // 100 characters, otherwise the format message.
                    stringResource(id = R.string.user_information_error_max_char, 100)
                } else {
                    stringResource(id = R.string.user_information_error_enter_email)
                }
            )
            // The pickable field shows when there is no edited birthday or no stored birthday.
            // Once a birthday is stored and present in the edits, the read-only notice replaces
            // it. The else branch can use birthday as non-null.
            if (birthday == null || isBirthdaySelected.not()) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Read-only: the text comes from the birthday, typing is ignored, and taps
                    // open the date picker through onBirthdayClick.
                    UserInformationTextField(
                        labelId = R.string.user_information_title_enter_birthday,
                        value = birthday?.let(DateTimeUtils::dateForUserInformationEditFormat).orEmpty(),
                        onValueChange = {},
                        keyboardType = KeyboardType.Number,
                        isError = false,
                        validationError = null,
                        onClick = onBirthdayClick
                    )
                }
            } else {
                // Shows the date with the read-only format plus a message carrying a tappable
                // phone number.
                NotEmptyBirthdayView(
                    birthday = DateTimeUtils.dateForUserInformationFormat(birthday),
                    phoneNumber = phoneNumber,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            modifier = Modifier.height(50.dp),
            verticalAlignment = Alignment.Top
        ) {
            val buttonShape = RoundedCornerShape(15.dp)
            // Cancel only runs onHide. Discarding the edits happens in the parent's visibility
            // effect.
            TextButton(
                modifier = Modifier
                    .background(color = ColorCadetBlue, shape = buttonShape)
                    .weight(1f),
                onClick = onCancel,
            ) {
                Text(text = stringResource(id = R.string.cancel_button_title))
            }
            // When enabled, Save uses the accent background and white text; when disabled, it
            // switches to the muted colours.
            TextButton(
                modifier = Modifier
                    .background(
                        color = if (isApplyEnabled) ColorJasper else ColorCultured200,
                        shape = buttonShape
                    )
                    .weight(1f),
                enabled = isApplyEnabled,
                onClick = onApply,
            ) {
                Text(
                    text = stringResource(id = R.string.save_button_title),
                    color = if (isApplyEnabled) ColorWhite else ColorLightGray200,
                    fontWeight = FontWeight.Bold,
                    fontSize = 11.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 13.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * An outlined single-line field with a label and an optional error line below it. Passing onClick
 * turns it into a tappable, non-editable field.
 */
@Composable
private fun UserInformationTextField(
    labelId: Int,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType,
    isError: Boolean = false,
    validationError: String? = null,
    onClick: (() -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val textStyle = LocalTextStyle.current.copy(
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
        // A fixed 56dp height, with Done as the keyboard action.
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .then(
                    if (onClick != null) {
                        // The whole field area runs onClick.
                        Modifier.clickable { onClick() }
                    } else {
                        Modifier
                    }
                ),
            // A clickable field acts as a button, so typing is disabled
            enabled = onClick == null,
            singleLine = true,
            maxLines = 1,
            isError = isError,
            textStyle = textStyle,
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = ImeAction.Done
            ),
            label = {
                Text(
                    text = stringResource(labelId),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = ColorDavysGrey,
                disabledTextColor = ColorDavysGrey,
                focusedLabelColor = ColorCadetBlue,
                unfocusedLabelColor = ColorCadetBlue,
                disabledLabelColor = ColorCadetBlue
            ),
        )
        // The message appears only when the field is in error and a text was supplied, so a null
        // validationError never shows a line.
        if (isError && validationError != null) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = validationError,
                    color = ColorJasper,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * Shows the stored birthday. The text after it ends with the formatted phone number, and tapping
 * that number starts a dial.
 */
@Composable
private fun NotEmptyBirthdayView(
    birthday: String,
    phoneNumber: String,
) {
    // The tag marks the phone span so a tap can be matched to it.
    val clickableTag = remember { "PHONE" }
    val linkText = stringResource(R.string.user_information_message_full_birthday)
    val formattedPhone = remember(phoneNumber) { StringFormatUtils.formatPhoneNumber(phoneNumber) }
    val context = LocalContext.current

    // The annotation covers only the formatted phone, which follows the message and one space.
    // Taps on the message text find no annotation.
    val annotatedText = remember(linkText, formattedPhone) {
        buildAnnotatedString {
            append(linkText)
            append(" ")
            pushStringAnnotation(clickableTag, "clickablePhone")
            append(formattedPhone)
            pop()
        }
    }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.user_information_title_selected_birthday, birthday),
            fontWeight = FontWeight.SemiBold,
            color = ColorCadetBlue,
            fontSize = 10.sp,
            lineHeight = 12.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.height(12.dp))
        ClickableText(
            text = annotatedText,
            style = TextStyle(
                fontFamily = Montserrat,
                fontWeight = FontWeight.SemiBold,
                color = ColorDavysGrey,
                fontSize = 12.sp,
                lineHeight = 14.sp,
                letterSpacing = 0.sp
            ),
            onClick = { offset ->
                annotatedText.getStringAnnotations(clickableTag, offset, offset)
                    .firstOrNull()
                    ?.let {
                        // Reached only when the tap offset falls inside the phone span. The raw
                        // phoneNumber is dialed, not the formatted one.
                        OpenIntentUtils.dialPhoneNumber(phoneNumber, context)
                    }
            }
        )
    }
}

/**
 * Preview with a stored birthday and isBirthdaySelected true, so the read-only birthday notice is
 * shown.
 */
@Preview
@Composable
private fun UserInformationEditBottomSheetBodyPreview() {
    TickTimeTheme {
        UserInformationEditBottomSheetBody(
            name = "Test User",
            email = "user@mail.example",
            birthday = Instant.parse("2000-01-01T00:00:00Z"),
            phoneNumber = "+70000000000",
            isBirthdaySelected = true,
            isValidationEnabled = false,
            isFieldsChanged = false,
            onDataValidChange = {},
            onNameChange = {},
            onEmailChange = {},
            onBirthdayClick = {},
            onApply = {},
            onCancel = {}
        )
    }
}

@Preview
@Composable
private fun UserInformationEditBottomSheetBodyEmptyBirthdayPreview() {
    TickTimeTheme {
        // With a null birthday, the pickable birthday field is shown with empty text.
        UserInformationEditBottomSheetBody(
            name = "Test User",
            email = "user@mail.example",
            birthday = null,
            phoneNumber = "+70000000000",
            isBirthdaySelected = false,
            isValidationEnabled = false,
            isFieldsChanged = false,
            onDataValidChange = {},
            onNameChange = {},
            onEmailChange = {},
            onBirthdayClick = {},
            onApply = {},
            onCancel = {}
        )
    }
}

@Preview
@Composable
private fun UserInformationTextFieldPreview() {
    TickTimeTheme {
        // Uses the defaults: no error, no message and no onClick, so the field is editable.
        UserInformationTextField(
            labelId = R.string.user_information_title_enter_name,
            value = "Test User",
            onValueChange = {},
            keyboardType = KeyboardType.Text
        )
    }
}
