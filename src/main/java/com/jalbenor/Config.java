/*
 * Empty final class with no fields or methods, holding no state.
 */
package com.jalbenor;

public final class Config
{
}
