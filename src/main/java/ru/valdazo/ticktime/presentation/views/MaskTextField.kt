/*
 * Renders a single-line outlined text field whose edits pass through a regex and length filter
 * before reaching the caller. The caller owns the text state. Display formatting is handed to
 * MaskVisualTransformation, built from mask and replacer. An edit that fails the filter is
 * dropped, so the field keeps showing the caller's previous value.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.visualtransformation.MaskVisualTransformation

@Composable
fun MaskTextField(
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType,
    maxChar: Int,
    isError: Boolean,
    mask: String,
    replacer: Char,
    regex: Regex,
    modifier: Modifier = Modifier,
    placeholder: (@Composable () -> Unit)? = null,
    isEnabled: Boolean = true
) {
    val visualTransformation = MaskVisualTransformation(mask, replacer)
    // The theme's current text style is kept, and only size, weight, spacing and line height are
    // overridden.
    val textStyle = LocalTextStyle.current.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeight = 14.sp,
    )
    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType,
        imeAction = ImeAction.Done
    )
    // Every border state uses the same colour, so focus shows only through the label colour.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = colorDavysGrey,
        disabledTextColor = colorCadetBlue,
        errorCursorColor = colorCadetBlue,
        focusedBorderColor = colorCadetBlue,
        unfocusedBorderColor = colorCadetBlue,
        disabledBorderColor = colorCadetBlue,
        focusedLabelColor = colorDavysGrey,
        unfocusedLabelColor = colorCadetBlue,
        disabledLabelColor = colorCadetBlue,
        placeholderColor = colorCadetBlue
    )

    // Accepts only empty input or input matching the regex, cut to maxChar
    val customValueChanged = remember(regex, onValueChange, maxChar) {
        { rawValue: String ->
            if (rawValue.isEmpty() || regex.matches(rawValue))
                // The regex is checked before truncation, and the cut value is not checked again.
                // For example, with maxChar 4, an input of "12345" that matches is passed on as
                // "1234".
                onValueChange(rawValue.take(maxChar))
        }
    }

    // The value shown is the caller's value, not the last raw edit. Rejected keystrokes therefore
    // never appear on screen.
    OutlinedTextField(
        modifier = modifier,
        value = value,
        onValueChange = customValueChanged,
        enabled = isEnabled,
        singleLine = true,
        maxLines = 1,
        visualTransformation = visualTransformation,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        colors = colors,
        isError = isError,
        placeholder = placeholder
    )
}
