package com.zalviren.agent.core.factory.mock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks information about beans and bean creating classes.
 *
 * This class itself does not modify any existing Spring data structures but
 * keeps a parallel bookkeeping data structure that has information about
 * beans indexed by beanName and type.
 *
 * It is used by {@link com.zalviren.agent.core.factory.ProxyBeanFactory} to
 * keep track of things.
 */
public final class BeanCreatorRegistry {

  private final Map<Class<?>, BeanCreatorInfo> beanInfoByType =
      new LinkedHashMap<>();

  private final Map<String, BeanCreatorInfo> beanInfoByName =
      new LinkedHashMap<>();

  /**
   * Get all the requested information about a bean based on name.
   *
   * @param beanName
   *   Whichever name the bean goes by.
   * @return
   *   The bookkeeping information about bean and its associated bean creating class.
   */
  public final BeanCreatorInfo getBeanInfo(String beanName) {
    return beanInfoByName.get(beanName);
  }

  public final boolean hasBeanInfo(String beanName) {
    return beanInfoByName.containsKey(beanName);
  }

}
