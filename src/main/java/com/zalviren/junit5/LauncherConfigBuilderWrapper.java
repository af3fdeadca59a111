/*
 * Wraps a LauncherConfig.Builder so auto-registration and engines can be set through
 * ILauncherConfigBuilder. Calling build then produces a LauncherConfigWrapper, which
 * JUnit5FactoryImpl.launcherFactoryCreate accepts.
 */
package com.zalviren.junit5;

import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherConfig;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncherConfigBuilder;
import com.zalviren.fuzztest.shared.proxy.junit5.ITestEngine;

import java.util.Arrays;

import org.junit.platform.engine.TestEngine;
import org.junit.platform.launcher.core.LauncherConfig;

/**
 * Wrapper of LauncherConfig.Builder.
 */
public final class LauncherConfigBuilderWrapper implements ILauncherConfigBuilder {

  private final LauncherConfig.Builder builder;

  /**
   * Ctor.
   */
  public LauncherConfigBuilderWrapper(final LauncherConfig.Builder builder) {
    this.builder = builder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ILauncherConfigBuilder enableTestEngineAutoRegistration(final boolean enable) {
    final LauncherConfig.Builder newBuilder = builder.enableTestEngineAutoRegistration(enable);
    // When the JUnit builder returns itself for chaining, this same wrapper is reused. A new
    // wrapper is made only if a different builder object comes back.
    if (newBuilder == builder) {
      return this;
    }
    return new LauncherConfigBuilderWrapper(newBuilder);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ILauncherConfigBuilder addTestEngines(final ITestEngine... testEngines) {
    // Each ITestEngine is unwrapped to its TestEngine through TestEngineWrapper.unwrap before it
    // is added, so every engine must come from JUnit5FactoryImpl. An empty array adds no engines.
    final LauncherConfig.Builder newBuilder =
        builder.addTestEngines(
            Arrays.stream(testEngines)
                .map(TestEngineWrapper::unwrap)
                .toArray(TestEngine[]::new));
    if (newBuilder == builder) {
      return this;
    }
    return new LauncherConfigBuilderWrapper(newBuilder);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ILauncherConfig build() {
    return new LauncherConfigWrapper(builder.build());
  }
}
