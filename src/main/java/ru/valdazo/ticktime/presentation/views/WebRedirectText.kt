/*
 * Draws a sentence whose trailing part is underlined and opens a web address when tapped. The
 * first overload unpacks a UIWebRedirectText and passes its parts to the second. The second
 * overload builds an annotated string that marks only the clickable part. On a tap, it checks
 * whether the tapped character lies inside that mark before handing the url to the platform URI
 * handler, and it shows a toast and logs if opening fails.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.extension.showToast
import ru.valdazo.ticktime.presentation.theme.montserrat
import ru.valdazo.ticktime.presentation.uientity.UIWebRedirectText
import timber.log.Timber

@Composable
fun WebRedirectText(
    alertClickableText: UIWebRedirectText,
    color: Color,
    fontSize: TextUnit,
    textAlign: TextAlign,
    lineHeight: TextUnit,
    fontWeight: FontWeight = FontWeight.Normal,
    fontStyle: FontStyle = FontStyle.Normal,
    letterSpacing: TextUnit = 0.sp
) {
    // Passes each field and style argument through unchanged, so both overloads render
    // identically.
    WebRedirectText(
        alertClickableText.labelFirstPart,
        alertClickableText.labelClickablePart,
        alertClickableText.url,
        color,
        fontSize,
        textAlign, lineHeight,
        fontWeight,
        fontStyle,
        letterSpacing
    )
}

@Composable
fun WebRedirectText(
    labelFirstPart: String,
    labelClickablePart: String,
    url: String,
    color: Color, fontSize: TextUnit,
    textAlign: TextAlign,
    lineHeight: TextUnit, fontWeight: FontWeight = FontWeight.Normal,
    fontStyle: FontStyle = FontStyle.Normal,
    letterSpacing: TextUnit = 0.sp
) {
    val ctx = LocalContext.current
    val uriHandler = LocalUriHandler.current

    // The same tag must be used both when pushing the annotation and when looking it up on tap, or
    // no tap would ever match.
    val tag = remember { "URL" }
    // Keyed only on the labels because the url is not part of the text; a changed url reaches the
    // click handler through its own remember key.
    val annotatedString = remember(labelFirstPart, labelClickablePart) {
        buildAnnotatedString {
            append(labelFirstPart)
            // With "Read" and "terms", the space lands at offset 4 and the underlined, annotated
            // span covers offsets 5 to 9.
            append(" ")
            // We attach this *URL* annotation to the following content
            // until `pop()` is called
            pushStringAnnotation(
                tag = tag,
                annotation = "clickableUri"
            )

            withStyle(
                style = SpanStyle(
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(labelClickablePart)
            }
            // Closes the annotation so that nothing appended afterwards would become clickable.
            pop()
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontStyle = fontStyle,
            fontFamily = montserrat,
            letterSpacing = letterSpacing,
            textAlign = textAlign,
            lineHeight = lineHeight
        ),

        onClick = remember(uriHandler, url, ctx, annotatedString) {
            { offset: Int ->
                val urlRange = annotatedString.getStringAnnotations(tag, offset, offset).firstOrNull()
                // Only the presence of an annotation matters: tapping offset 2 in the example
                // above finds none and does nothing, while offset 6 opens the url.
                urlRange?.let {
                    try {
                        // The url comes from the parameter, not from the annotation value.
                        uriHandler.openUri(url)
                    } catch (ex: Exception) {
                        // If opening the link throws, the user sees an error toast and the
                        // exception is logged instead of crashing the screen.
                        ctx.showToast(R.string.web_url_opening_error)
                        Timber.e(ex)
                    }
                }
            }
        }
    )
}
