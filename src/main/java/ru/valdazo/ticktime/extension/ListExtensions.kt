/*
 * Moves the first element matching the predicate to the front of a new list, keeping the others in
 * order.
 */
package ru.valdazo.ticktime.extension

fun <T> List<T>.setAsFirstElement(searchableElement: (element: T) -> Boolean): List<T> {
    if (size <= 1) return this
    val newArray = this.toMutableList()
    // When nothing matches, the original list is returned unchanged.
    val element = find(searchableElement) ?: return this
    newArray.remove(element)
    newArray.add(0, element)
    return newArray
}
