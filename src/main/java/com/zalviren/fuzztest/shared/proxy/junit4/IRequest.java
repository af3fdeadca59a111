/*
 * Has no methods; JUnit4Factories makes it and IJUnitCore.run consumes it.
 */
package com.zalviren.fuzztest.shared.proxy.junit4;

public interface IRequest {
}
