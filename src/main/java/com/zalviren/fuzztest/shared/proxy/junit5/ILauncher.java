/*
 * Registers listeners and executes a request; execute returns nothing, so results arrive through
 * listeners.
 */
package com.zalviren.fuzztest.shared.proxy.junit5;

public interface ILauncher {
  void registerTestExecutionListeners(ITestExecutionListener... listeners);

  void execute(ILauncherDiscoveryRequest request);
}
