/*
 * Lists three variants of the notifications permission prompt. Each variant bundles string
 * resource ids for the title, the description and both buttons, plus whether the discard button
 * may be shown.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.annotation.StringRes
import ru.valdazo.ticktime.R

enum class NotificationsPermissionType(
    val titleId: Int,
    @StringRes val descrId: Int,
    @StringRes val discardBtnId: Int,
    @StringRes val consentBtnId: Int,
    val isDiscardButtonAvailable: Boolean,
) {
    First(
        R.string.first_permission_notice_title,
        R.string.first_permission_notice_descr,
        R.string.first_permission_notice_no_btn,
        R.string.first_permission_notice_yes_btn,
        isDiscardButtonAvailable = true
    ),
    Following(
        R.string.following_permission_notice_title,
        R.string.following_permission_notice_descr,
        R.string.following_permission_notice_no_btn,
        R.string.following_permission_notice_yes_btn,
        isDiscardButtonAvailable = true
    ),
    /**
     * Settings offers no discard choice, so its discard id points to an empty string label and
     * isDiscardButtonAvailable is false.
     */
    Settings(
        R.string.settings_permission_notice_title,
        R.string.settings_permission_notice_yes_descr,
        R.string.empty_string_label,
        R.string.settings_permission_notice_yes_btn,
        isDiscardButtonAvailable = false
    );
}
