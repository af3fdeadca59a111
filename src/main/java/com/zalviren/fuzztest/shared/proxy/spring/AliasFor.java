/*
 * Exposes the annotation type an alias points at; tryCastToAliasFor returns it.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.lang.annotation.Annotation;

public interface AliasFor {
  Class<? extends Annotation> annotation();
}
