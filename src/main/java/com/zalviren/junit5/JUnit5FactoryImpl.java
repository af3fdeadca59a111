/*
 * Creates JUnit Platform launcher objects and returns each one inside its wrapper, so callers
 * reach JUnit 5 only through the proxy interfaces. The pieces fit together as follows. A config is
 * built from launcherConfigBuilder with engines from makeJupiterTestEngine or
 * makeVintageTestEngine, and a launcher is created from it. A discovery request is built from
 * selectClass or selectMethod selectors, a summary listener is registered, and the request is
 * executed. The other classes in this package cast every returned object back to its wrapper type,
 * so their arguments should come from this factory.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.IDiscoverySelector;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncher;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherConfig;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherConfigBuilder;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherDiscoveryRequestBuilder;
import com.zalviren.fuzztest.shared.proxy.junit5.ISummaryGeneratingListener;
import com.zalviren.fuzztest.shared.proxy.junit5.ITestEngine;
import com.zalviren.fuzztest.shared.proxy.junit5.JUnit5Factories;

import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.vintage.engine.VintageTestEngine;

/**
 * Factory for JUnit5 wrappers.
 */
public class JUnit5FactoryImpl implements JUnit5Factories {

  /**
   * {@inheritDoc}
   */
  @Override
  public ILauncherConfigBuilder launcherConfigBuilder() {
    return new LauncherConfigBuilderWrapper(LauncherConfig.builder());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ILauncher launcherFactoryCreate(final ILauncherConfig launcherConfig) {
    // Accepts only a LauncherConfigWrapper, such as the one returned by
    // LauncherConfigBuilderWrapper.build. With assertions disabled, another implementation throws
    // ClassCastException at the cast.
    assert launcherConfig instanceof LauncherConfigWrapper : "Can't case ILauncherConfig";
    final LauncherConfigWrapper wrapper = (LauncherConfigWrapper) launcherConfig;
    return new LauncherWrapper(LauncherFactory.create(wrapper.getLauncherConfig()));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ILauncher launcherFactoryCreate() {
    // Without a config, LauncherFactory.create uses JUnit's default configuration, which finds
    // engines by automatic registration rather than from engines added by hand.
    return new LauncherWrapper(LauncherFactory.create());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ISummaryGeneratingListener makeSummaryGeneratingListener() {
    return new SummaryGeneratingListenerWrapper(new SummaryGeneratingListener());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IDiscoverySelector selectClass(final Class<?> testClass) {
    return new DiscoverySelectorWrapper(DiscoverySelectors.selectClass(testClass));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IDiscoverySelector selectMethod(final Class<?> testClass, final String methodName) {
    return new DiscoverySelectorWrapper(DiscoverySelectors.selectMethod(testClass, methodName));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITestEngine makeJupiterTestEngine() {
    // Jupiter runs JUnit 5 style tests and Vintage runs JUnit 4 tests on the platform; either one
    // can be passed to addTestEngines.
    return new TestEngineWrapper(new JupiterTestEngine());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITestEngine makeVintageTestEngine() {
    return new TestEngineWrapper(new VintageTestEngine());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ILauncherDiscoveryRequestBuilder launcherDiscoveryRequestBuilderRequest() {
    return new LauncherDiscoveryRequestBuilderWrapper(LauncherDiscoveryRequestBuilder.request());
  }

}
