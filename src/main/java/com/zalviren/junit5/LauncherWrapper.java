/*
 * Forwards listener registration and request execution to a JUnit Platform Launcher, first
 * unwrapping the proxy arguments into their JUnit types.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ILauncher;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherDiscoveryRequest;
import com.zalviren.fuzztest.shared.proxy.junit5.ITestExecutionListener;

import java.util.Arrays;

import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.TestExecutionListener;

/**
 * Wrapper for Launcher.
 */
public class LauncherWrapper implements ILauncher {

  private final Launcher launcher;

  public LauncherWrapper(final Launcher launcher) {
    this.launcher = launcher;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void registerTestExecutionListeners(final ITestExecutionListener... listeners) {
    // Each listener is unwrapped through TestExecutionListenerWrapper.unwrap, so every listener
    // must be a subclass of that wrapper, such as SummaryGeneratingListenerWrapper. Registering
    // listeners before execute lets them observe the run.
    launcher.registerTestExecutionListeners(
        Arrays.stream(listeners)
            .map(TestExecutionListenerWrapper::unwrap)
            .toArray(TestExecutionListener[]::new));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void execute(final ILauncherDiscoveryRequest request) {
    // Only a LauncherDiscoveryRequestWrapper can be executed. With assertions disabled, another
    // type throws ClassCastException at the cast.
    assert request
        instanceof LauncherDiscoveryRequestWrapper : "Can't case ILauncherDiscoveryRequest";
    final LauncherDiscoveryRequestWrapper wrapper = (LauncherDiscoveryRequestWrapper) request;
    launcher.execute(wrapper.getLauncherDiscoveryRequest());
  }
}
