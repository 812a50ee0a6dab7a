/*
 * Empty marker class naming this application's component tree; it has no members.
 */
package ru.valdazo.ticktime;

public final class TicktimeApplication_ComponentTreeDeps {
}
