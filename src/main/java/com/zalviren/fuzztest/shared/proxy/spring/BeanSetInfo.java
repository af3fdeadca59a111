package com.zalviren.fuzztest.shared.proxy.spring;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A set of beans, each named by its bean name, its type, or both, in the order added.
 */
public class BeanSetInfo {
  private final List<Map.Entry<String, Class<?>>> beans = new ArrayList<>();

  /**
   * Nothing is checked: duplicates are kept and either part may be null.
   */
  public void add(String beanName, Class<?> beanType) {
    beans.add(new AbstractMap.SimpleImmutableEntry<>(beanName, beanType));
  }

  public boolean isEmpty() {
    return beans.isEmpty();
  }

  /**
   * A read-only view; later adds show through it.
   */
  public List<Map.Entry<String, Class<?>>> getBeans() {
    return Collections.unmodifiableList(beans);
  }
}
