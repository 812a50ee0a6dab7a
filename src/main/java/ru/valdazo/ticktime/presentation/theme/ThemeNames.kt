package ru.valdazo.ticktime.presentation.theme

// The lower-case names that most screens use for the colours and fonts of Color.kt and Type.kt.
val colorAliceBlue = ColorAliceBlue
val colorBlueJeans = ColorBlueJeans
val colorBrightGray = ColorBrightGray
val colorCadetBlue = ColorCadetBlue
val colorCarminePink = ColorCarminePink
val colorCultured200 = ColorCultured200
val colorDavysGrey = ColorDavysGrey
val colorGold = ColorGold
val colorJasper = ColorJasper
val colorLavenderGray = ColorLavenderGray
val colorLightGray100 = ColorLightGray100
val colorLightGray200 = ColorLightGray200
val colorMistyRose = ColorMistyRose
val colorSolitude = ColorSolitude
val colorWhite = ColorWhite
val colorWistful = ColorWistful
val colorYellowGreen = ColorYellowGreen
val montserrat = Montserrat
val tickTimeRegular = TickTimeRegular
