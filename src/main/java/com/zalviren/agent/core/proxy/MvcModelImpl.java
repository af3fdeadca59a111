/*
 * Keeps an ordered map from attribute name to value. addAttribute overwrites a name that already
 * exists but keeps its original position. getModelMap returns the live map. Equality compares map
 * contents only, ignoring order, as LinkedHashMap equality does.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.MvcModel;

import java.util.LinkedHashMap;
import java.util.Objects;

public final class MvcModelImpl implements MvcModel {
  public final LinkedHashMap<String, Object> getModelMap() {
    return modelMap;
  }

  private LinkedHashMap<String, Object> modelMap = new LinkedHashMap<>();

  public final void addAttribute(String name, Object value) {
    modelMap.put(name, value);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    MvcModelImpl that =
        (MvcModelImpl) o;
    return Objects.equals(modelMap, that.modelMap);
  }

  @Override
  public int hashCode() {
    return Objects.hash(modelMap);
  }
}
