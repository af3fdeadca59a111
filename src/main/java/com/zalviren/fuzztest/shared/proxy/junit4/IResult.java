/*
 * Tells whether a run succeeded and lists each failure as an IFailure.
 */
package com.zalviren.fuzztest.shared.proxy.junit4;

import java.util.List;

public interface IResult {
  boolean wasSuccessful();

  List<IFailure> getFailures();
}
