/*
 * Defines the app's fixed palette as Compose colors from 32-bit ARGB literals, where the top byte
 * is alpha. Theme.kt and CustomRippleTheme.kt take their colors from these values.
 */
package ru.valdazo.ticktime.presentation.theme

import androidx.compose.ui.graphics.Color

val ColorGold = Color(0xFFFFD600)
val ColorCadetBlue = Color(0xFFA0ADBA)
val ColorDavysGrey = Color(0xFF49535C)
val ColorDarkGrey = Color(0xFF4A545D)
val ColorBlueJeans = Color(0xFF00AEEF)
val ColorYellowGreen = Color(0xFF8DC63F)
val ColorLightGray100 = Color(0xFFD0D2D3)
val ColorLightGray200 = Color(0xFFCED4DA)
val ColorCarminePink = Color(0xFFEF5243)
val ColorWhite = Color(0xFFFFFFFF)
val ColorJasper = Color(0xFFDE3F3B)
val ColorBrightGray = Color(0xFFEDEDED)
val ColorCultured100 = Color(0xFFF9F6F3)
val ColorCultured200 = Color(0xFFF3F6F9)
/**
 * This color uses the same RGB as ColorCultured200, but its alpha byte is 0x99. That is 153/255,
 * so it draws at about 60% opacity.
 */
val ColorCultured60 = Color(0x99F3F6F9)
val ColorAliceBlue = Color(0xFFF2F5F8)
val ColorLavenderGray = Color(0xFFCCD0DE)
val ColorWistful = Color(0xFFACB7C2)
val ColorSolitude = Color(0xFFE9EBED)
val ColorMistyRose = Color(0xFFFFDBDA)
val ColorLinen = Color(0xFFFAF0E6)
