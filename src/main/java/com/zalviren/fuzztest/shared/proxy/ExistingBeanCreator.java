/*
 * Declares an empty interface, so implementing it adds only a type and no methods.
 */
package com.zalviren.fuzztest.shared.proxy;

public interface ExistingBeanCreator {
}
