/*
 * App-wide constant values: request and permission ids, a login key, a store link, the minimum
 * address search length, a default category id, and the merchant, country, currency, card network,
 * auth method and gateway settings for Google Pay.
 */
package ru.valdazo.ticktime.feature.constant

object Constants {
    const val LOAD_GPAYMENT_DATA_REQUEST_CODE = 6686
    const val LOGIN_KEY = "YOUR_LOGIN_KEY"
    const val APP_URL = "https://play.google.com/store/apps/details?id=app.example"
    const val MIN_ADDRESS_SEARCH_LENGTH = 3
    const val LOCATION_PERMISSION_ID = 42
    const val DEFAULT_PIZZA_CATEGORY_ID = 1

    // GooglePay
    const val GPAY_MERCHANT_NAME = "Example Store"
    const val GPAY_MERCHANT_ID_TEST = "12345678901234567890"
    const val GPAY_MERCHANT_ID_RELEASE = "YOUR_GPAY_MERCHANT_ID"

    const val COUNTRY_CODE = "RU"
    const val CURRENCY_CODE = "RUB"
    /**
     * These two lists are plain vals because a const val can only hold primitives and strings.
     */
    val SUPPORTED_NETWORKS = listOf("MASTERCARD", "VISA")
    val SUPPORTED_METHODS = listOf("CRYPTOGRAM_3DS")
    const val PAYMENT_GATEWAY_TOKENIZATION_NAME = "sberbank"
}
