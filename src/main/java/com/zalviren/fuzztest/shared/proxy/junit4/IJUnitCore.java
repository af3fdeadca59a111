/*
 * Takes listeners and runs an IRequest to produce an IResult.
 */
package com.zalviren.fuzztest.shared.proxy.junit4;

public interface IJUnitCore {
  void addListener(IRunListener listener);

  IResult run(IRequest request);
}
