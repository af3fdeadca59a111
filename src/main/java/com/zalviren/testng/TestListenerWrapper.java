/*
 * Adapts a TestNG TestListenerAdapter to the shared ITestListener interface. It turns the
 * adapter's recorded failed results into their throwables and exposes the adapter so TestNGWrapper
 * can register it with a run.
 */
package com.zalviren.testng;

import com.zalviren.fuzztest.shared.proxy.testng.ITestListener;

import java.util.List;
import java.util.stream.Collectors;

import org.testng.ITestResult;
import org.testng.TestListenerAdapter;

public final class TestListenerWrapper implements ITestListener {
    private final TestListenerAdapter adapter;

    public TestListenerWrapper(TestListenerAdapter adapter) {
        this.adapter = adapter;
    }

    public final List<Throwable> getFailedTests() {
        return adapter.getFailedTests()
                .stream()
                .map(ITestResult::getThrowable)
                .collect(Collectors.toList());
    }

    public final TestListenerAdapter getAdapter() {
        return adapter;
    }
}
