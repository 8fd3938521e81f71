package com.jalbenor.dictionary.activity;

/**
 * Marker interface for fragments that BaseActivity registers and manages
 */
public interface ManagedFragment {}
