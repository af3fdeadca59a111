/*
 * Per-bean record of whether it is mocked, its mock or existing creator and its dependency names;
 * each starts as false or null.
 */
package com.zalviren.agent.core.factory.mock;

import com.zalviren.fuzztest.shared.proxy.ExistingBeanCreator;
import com.zalviren.fuzztest.shared.proxy.MockBeanCreator;

/** Bookkeeping information attached to a bean. */
public final class BeanCreatorInfo {

  private boolean mocked = false;
  private MockBeanCreator mockCreator = null;
  private ExistingBeanCreator existingCreator = null;
  private String[] dependencies = null;

  public final String[] getDependencies(){
    return dependencies;
  }

}
