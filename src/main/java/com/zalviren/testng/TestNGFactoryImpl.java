/*
 * Creates fresh TestNG-backed objects for the shared factory interface: each call builds either a
 * new listener around a new TestListenerAdapter or a new run wrapper around a new TestNG instance.
 */
package com.zalviren.testng;

import com.zalviren.fuzztest.shared.proxy.testng.ITestListener;
import com.zalviren.fuzztest.shared.proxy.testng.ITestNG;
import com.zalviren.fuzztest.shared.proxy.testng.TestNGFactories;

import org.testng.TestListenerAdapter;
import org.testng.TestNG;

public class TestNGFactoryImpl implements TestNGFactories {
    @Override
    public ITestListener makeTextListener() {
        return new TestListenerWrapper(new TestListenerAdapter());
    }

    @Override
    public ITestNG makeTestNG() {
        return new TestNGWrapper(new TestNG());
    }
}
