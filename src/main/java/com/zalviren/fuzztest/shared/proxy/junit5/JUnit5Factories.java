/*
 * Entry points for the JUnit 5 types, which chain: engines go into a config builder, the config
 * into a launcher, and selectors into a request builder whose request the launcher executes. A
 * summary listener reports the results.
 */
package com.zalviren.fuzztest.shared.proxy.junit5;

public interface JUnit5Factories {
  ILauncherConfigBuilder launcherConfigBuilder();

  ILauncher launcherFactoryCreate(ILauncherConfig launcherConfig);

  ILauncher launcherFactoryCreate();

  ISummaryGeneratingListener makeSummaryGeneratingListener();

  IDiscoverySelector selectClass(Class<?> testClass);

  IDiscoverySelector selectMethod(Class<?> testClass, String methodName);

  ITestEngine makeJupiterTestEngine();

  ITestEngine makeVintageTestEngine();

  ILauncherDiscoveryRequestBuilder launcherDiscoveryRequestBuilderRequest();
}
