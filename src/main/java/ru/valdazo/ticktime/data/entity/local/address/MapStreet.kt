package ru.valdazo.ticktime.data.entity.local.address

/**
 * Лёгкая сущность для данных улицы
 * @param streetFullName Полное имя улиц формата: Фикс_префикс Тип_объекта улица
 * @param coordinates Координаты
 */
data class MapStreet(
    val streetFullName: String,
    val coordinates: StreetCoordinates? = null,
)
