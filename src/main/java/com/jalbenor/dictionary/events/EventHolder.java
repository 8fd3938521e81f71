/*
 * Declares an empty final class with no members.
 */
package com.jalbenor.dictionary.events;

public final class EventHolder {

}
