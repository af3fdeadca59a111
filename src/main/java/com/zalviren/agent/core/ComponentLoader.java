package com.zalviren.agent.core;

import com.zalviren.fuzztest.shared.proxy.LoggerProxy;
import com.zalviren.fuzztest.shared.proxy.ReverseProxy;

/**
 * Holds the Spring application to load components from, given either as its
 * application class or as its main XML config. It can be set up only once.
 */
public class ComponentLoader { // NOPMD - ImmutableField false positive
  /**
   * Interface to the logging subsystem.
   */
  private static final LoggerProxy LOG = ReverseProxy.createLogger(ComponentLoader.class);

  /**
   * Did we already set up this component loader?
   */
  private boolean initialized;

  /**
   * The classloader that loaded this class.
   */
  private final ClassLoader classLoader;

  /**
   * The main application class of the Spring application we analyze.
   */
  private Class<?> applicationClass;

  /**
   * The path of the 'main' XML that loads the application we analyze.
   */
  private String xmlConfig;

  /**
   * Create a new ComponentLoader.
   */
  public ComponentLoader() {
    // The loader stays open for setup until one setter accepts a usable value.
    this.initialized = false;
    this.classLoader = getClass().getClassLoader();
  }

  /**
   * Set the configuration to analyze.
   * @param applicationClassNonNull the main class of the Spring application.
   */
  public final void setApplicationClass(final Class<?> applicationClassNonNull) {
    // Once either setter has succeeded, further calls to either one are ignored, so the first
    // valid configuration wins.
    if (initialized) {
      LOG.trace("This ComponentLoader has already been set up; ignoring call to setup method.");
      return;
    }

    this.applicationClass = applicationClassNonNull;

    if (applicationClass != null) {
      LOG.trace("Spring application class: " + applicationClass.getName());
    } else {
      // A null class leaves the loader uninitialized, so a later call to either setter can still
      // configure it.
      return;
    }

    final String diffblueAgentPackageName =
        ComponentLoader.class.getPackage().getName();
    // getPackage can return null for a class in the default package, which would throw here.
    final String applicationPackageName = applicationClass.getPackage().getName();
    // This only holds when assertions are enabled; it checks that the package prefix tested below
    // also covers this agent.
    assert diffblueAgentPackageName.startsWith("com.zalviren") :
        "The Diffblue application package should be in: com.zalviren";

    // Applications inside the Diffblue package are rejected.
    if (applicationPackageName.startsWith("com.zalviren")) {
      throw new IllegalArgumentException(
          "Package name \""
              + applicationPackageName
              + "\" is invalid. Spring application "
              + "must not be in: \""
              + "com.zalviren"
              + "\".");
    }

    // Set only after the package check passes, so a rejected class leaves the loader open for
    // setup.
    initialized = true;
  }

  /**
   * Set the XML config of the Spring application.
   * @param xmlConfig the path of the main XML config.
   */
  public final void setXmlConfig(final String xmlConfig) {
    if (initialized) {
      LOG.trace("This ComponentLoader has already been set up; ignoring call to setup method.");
      return;
    }

    this.xmlConfig = xmlConfig;

    // A null or empty path is stored but does not count as set up, so a later setter call may
    // still succeed.
    if (xmlConfig != null && !xmlConfig.isEmpty()) {
      LOG.trace("Spring main XML config: " + xmlConfig);
    } else {
      return;
    }

    initialized = true;
  }

}
