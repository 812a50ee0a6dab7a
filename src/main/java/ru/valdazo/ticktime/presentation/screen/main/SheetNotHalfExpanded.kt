package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

// Rejects moves of the bottom sheet into the half-expanded state.
@OptIn(ExperimentalMaterialApi::class)
internal val SheetNotHalfExpanded: (ModalBottomSheetValue) -> Boolean =
    { it != ModalBottomSheetValue.HalfExpanded }
