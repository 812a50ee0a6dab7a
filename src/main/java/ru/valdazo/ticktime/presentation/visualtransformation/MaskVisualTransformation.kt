/*
 * Fills a fixed text mask with typed characters for Compose text fields and maps cursor positions
 * between the raw input and the masked display, both by counting replacer slots in the mask.
 */
package ru.valdazo.ticktime.presentation.visualtransformation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class MaskVisualTransformation(
    private val mask: String,
    private val replacer: Char
) : VisualTransformation {

    companion object {
        const val defaultReplacer = '_'

        const val phoneNumberMask = "+7 (___) ___-__-__"

        /**
         * For example "+7123" with country code "+7" and phoneNumberMask yields "+7 (123)
         * ___-__-__".
         */
        fun transformPhoneNumber(phoneNumber: String, countryCode: String, mask: String): String {
            return MaskVisualTransformation(
                mask, defaultReplacer
            ).filter(
                AnnotatedString(phoneNumber.removePrefix(countryCode))
            ).text.toString()
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {

        var result = mask
        // Each character fills the next free slot; characters beyond the slot count are dropped
        // and unfilled slots keep the replacer.
        for (char in text) {
            if (result.contains(replacer)) {
                result = result.replaceFirst(replacer, char)
            }
        }

        return TransformedText(
            AnnotatedString(result),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    if (offset == 0) {
                        // Empty input puts the cursor on the first slot, index 4 in
                        // phoneNumberMask, or at 0 if the mask has no slot.
                        return mask.indexOf(replacer).takeIf { it >= 0 } ?: 0
                    }

                    var result = 0
                    var originalOffset = 0

                    // Returns the index just after the offset-th slot; offset 1 in phoneNumberMask
                    // finds the first slot at index 4 and gives 5.
                    for (char in mask) {

                        result++

                        if (char == replacer) originalOffset++

                        if (originalOffset == offset) return result
                    }

                    return result
                }

                override fun transformedToOriginal(offset: Int): Int {
                    var result = 0
                    for (i in 0 until offset) {
                        if (mask[i] == replacer) result++
                    }

                    // Counts slots before the display offset, capped at the input length so the
                    // cursor stays within the typed text.
                    return if (result > text.length) text.length else result
                }

            }
        )
    }
}
