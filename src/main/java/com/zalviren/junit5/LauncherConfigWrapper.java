/*
 * Holds a built LauncherConfig behind ILauncherConfig until
 * JUnit5FactoryImpl.launcherFactoryCreate reads it through getLauncherConfig to create a launcher.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherConfig;

import org.junit.platform.launcher.core.LauncherConfig;

/**
 * Wrap LauncherConfig.
 */
public final class LauncherConfigWrapper implements ILauncherConfig {

  private final LauncherConfig launcherConfig;

  /**
   * Ctor.
   */
  public LauncherConfigWrapper(final LauncherConfig launcherConfig) {
    this.launcherConfig = launcherConfig;
  }

  /**
   * Returns the wrapped launcher config.
   */
  public final LauncherConfig getLauncherConfig() {
    return launcherConfig;
  }
}
