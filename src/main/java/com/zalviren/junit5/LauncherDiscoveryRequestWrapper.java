/*
 * Holds a built LauncherDiscoveryRequest behind ILauncherDiscoveryRequest. LauncherWrapper.execute
 * reads it through getLauncherDiscoveryRequest and passes it to the real launcher, which discovers
 * and runs the selected tests.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherDiscoveryRequest;

import org.junit.platform.launcher.LauncherDiscoveryRequest;

/**
 * Wrap LauncherDiscoveryRequest.
 */
public final class LauncherDiscoveryRequestWrapper implements ILauncherDiscoveryRequest {

  private final LauncherDiscoveryRequest launcherDiscoveryRequest;

  /**
   * Ctor.
   */
  public LauncherDiscoveryRequestWrapper(final LauncherDiscoveryRequest launcherDiscoveryRequest) {
    this.launcherDiscoveryRequest = launcherDiscoveryRequest;
  }

  /**
   * Returns the wrapped discovery request.
   */
  public final LauncherDiscoveryRequest getLauncherDiscoveryRequest() {
    return launcherDiscoveryRequest;
  }
}
