/*
 * Exposes the model as a LinkedHashMap, which keeps attribute names in insertion order.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.util.LinkedHashMap;

public interface MvcModel {
  LinkedHashMap<String, Object> getModelMap();
}
