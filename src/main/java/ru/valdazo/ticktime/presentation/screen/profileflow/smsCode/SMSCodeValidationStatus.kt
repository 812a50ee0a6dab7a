/*
 * Result of checking an entered SMS code, where Unknown means no current result.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.smsCode

enum class SMSCodeValidationStatus {
    Valid,
    Invalid,
    Unknown,
}
