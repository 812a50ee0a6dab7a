package ru.valdazo.ticktime.data.entity.dto

/* synthetic */ class `UserDTO$$ExternalSyntheticBackport0` {
}
