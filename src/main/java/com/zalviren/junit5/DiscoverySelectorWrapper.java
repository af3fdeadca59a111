/*
 * Holds a JUnit Platform DiscoverySelector behind IDiscoverySelector. The static unwrap recovers
 * it when LauncherDiscoveryRequestBuilderWrapper.selectors hands selectors to the real builder.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.IDiscoverySelector;

import org.junit.platform.engine.DiscoverySelector;

/**
 * DiscoverySelector wrapper.
 */
public class DiscoverySelectorWrapper implements IDiscoverySelector {

  private final DiscoverySelector discoverySelector;

  /**
   * Ctor.
   */
  public DiscoverySelectorWrapper(final DiscoverySelector discoverySelector) {
    this.discoverySelector = discoverySelector;
  }

  /**
   * Unwrap the wrapped object.
   */
  public static DiscoverySelector unwrap(final IDiscoverySelector discoverySelector) {
    // Works only on instances of this class. With assertions disabled, any other implementation
    // throws ClassCastException at the cast.
    assert discoverySelector instanceof DiscoverySelectorWrapper : "Can't cast IDiscoverySelector";
    return ((DiscoverySelectorWrapper) discoverySelector).discoverySelector;
  }
}
