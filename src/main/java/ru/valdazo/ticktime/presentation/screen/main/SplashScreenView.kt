/*
 * Draws the splash screen as a full-size Box that layers two images: a background filling the
 * screen and a logo centred on top. Box draws its children in declaration order, so the logo must
 * stay after the background to remain visible.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import ru.valdazo.ticktime.R

@Composable
fun SplashScreenView() {
  Box(
      modifier = Modifier.fillMaxSize(),
  ) {
    // FillWidth scales the image to the box width, so depending on its aspect ratio it may be
    // cropped vertically or leave space.
    Image(
        painter = painterResource(id = R.drawable.splash_background),
        contentDescription = "splashscreen_background",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillWidth,
    )
    Image(
        painter = painterResource(R.drawable.ic_splashscreen_logo),
        contentDescription = "ic_splashscreen_logo",
        modifier = Modifier.align(Alignment.Center)
    )
  }
}

@Preview
@Composable
private fun SplashScreenViewPreview() {
  SplashScreenView()
}
