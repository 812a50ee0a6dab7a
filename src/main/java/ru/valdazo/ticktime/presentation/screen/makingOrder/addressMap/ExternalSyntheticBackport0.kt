/*
 * Declares an empty public class with no members or behavior.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

public final class ExternalSyntheticBackport0 {
}
