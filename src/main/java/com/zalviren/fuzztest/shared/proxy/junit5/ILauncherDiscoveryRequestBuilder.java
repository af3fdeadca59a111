/*
 * Collects selectors fluently, then builds the request that ILauncher.execute takes.
 */
package com.zalviren.fuzztest.shared.proxy.junit5;

public interface ILauncherDiscoveryRequestBuilder {
  ILauncherDiscoveryRequestBuilder selectors(IDiscoverySelector... selectors);

  ILauncherDiscoveryRequest build();
}
