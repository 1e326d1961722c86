package com.wellador.base;

/**
 * Build constants of the com.wellador.base library (a debug build).
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
