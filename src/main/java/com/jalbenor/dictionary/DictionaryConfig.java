/*
 * Empty final class declaring no members and carrying no behavior.
 */
package com.jalbenor.dictionary;

public final class DictionaryConfig
{
}
