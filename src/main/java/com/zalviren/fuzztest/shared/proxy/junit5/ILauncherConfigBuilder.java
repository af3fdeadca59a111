/*
 * Both setters return the builder for chaining, and build yields the finished ILauncherConfig.
 */
package com.zalviren.fuzztest.shared.proxy.junit5;

public interface ILauncherConfigBuilder {
  ILauncherConfigBuilder enableTestEngineAutoRegistration(boolean enable);

  ILauncherConfigBuilder addTestEngines(ITestEngine... testEngines);

  ILauncherConfig build();
}
