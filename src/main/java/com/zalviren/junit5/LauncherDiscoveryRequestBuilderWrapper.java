/*
 * Wraps a LauncherDiscoveryRequestBuilder so selectors can be added through
 * ILauncherDiscoveryRequestBuilder. Calling build yields a LauncherDiscoveryRequestWrapper for
 * LauncherWrapper.execute.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.IDiscoverySelector;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherDiscoveryRequest;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherDiscoveryRequestBuilder;

import java.util.Arrays;

import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;

/**
 * Wrapper of LauncherDiscoveryRequestBuilder.
 */
public final class LauncherDiscoveryRequestBuilderWrapper implements ILauncherDiscoveryRequestBuilder {

  private final LauncherDiscoveryRequestBuilder requestBuilder;

  /**
   * Ctor.
   */
  public LauncherDiscoveryRequestBuilderWrapper(final LauncherDiscoveryRequestBuilder requestBuilder) {
    this.requestBuilder = requestBuilder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ILauncherDiscoveryRequestBuilder selectors(final IDiscoverySelector... selectors) {
    // Selectors are unwrapped one by one with DiscoverySelectorWrapper.unwrap, so each must come
    // from JUnit5FactoryImpl.selectClass or selectMethod.
    final LauncherDiscoveryRequestBuilder newRequestBuilder =
        requestBuilder.selectors(
            Arrays.stream(selectors)
                .map(DiscoverySelectorWrapper::unwrap)
                .toArray(DiscoverySelector[]::new));
    // Keeps this wrapper when the builder chains by returning itself, and wraps any other returned
    // builder, so chaining works either way.
    if (newRequestBuilder == requestBuilder) {
      return this;
    }
    return new LauncherDiscoveryRequestBuilderWrapper(newRequestBuilder);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ILauncherDiscoveryRequest build() {
    return new LauncherDiscoveryRequestWrapper(requestBuilder.build());
  }
}
