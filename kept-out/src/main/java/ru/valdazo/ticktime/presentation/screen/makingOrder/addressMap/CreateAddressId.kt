package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.data.entity.dto.address.PostUserAddress

/**
 * Creates address in API and returns it's id.
 */
internal suspend fun createAddressId(
    viewModel: MapViewModel,
    newAddress: PostUserAddress,
): Long = viewModel.addressRepository.createAddress(newAddress)
