/*
 * Drives one TestNG run through the shared ITestNG interface. Callers choose a whole class or a
 * single method, attach listeners, call run, and then query hasFailure.
 */
package com.zalviren.testng;

import com.zalviren.fuzztest.shared.proxy.testng.ITestListener;
import com.zalviren.fuzztest.shared.proxy.testng.ITestNG;

import java.util.Collections;

import org.testng.TestListenerAdapter;
import org.testng.TestNG;
import org.testng.internal.ExitCode;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlInclude;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

public final class TestNGWrapper implements ITestNG {
    private final TestNG testNg;

    public TestNGWrapper(TestNG testNg) {
        this.testNg = testNg;
    }

    public final void setClass(Class aClass) {
        testNg.setTestClasses(new Class[]{aClass});
    }

    /**
     * Builds an in-memory suite holding one test with one class that includes only the named
     * method, so only that method is selected to run.
     */
    public final void setMethod(Class aClass, String methodName) {
        XmlInclude include = new XmlInclude(methodName);
        XmlClass xmlClass = new XmlClass();
        xmlClass.setClass(aClass);
        xmlClass.setIncludedMethods(Collections.singletonList(include));

        XmlSuite suite = new XmlSuite();
        XmlTest test = new XmlTest(suite);
        test.setXmlClasses(Collections.singletonList(xmlClass));
        testNg.setXmlSuites(Collections.singletonList(suite));
    }

    public final void addListener(ITestListener listener) {
        // The cast means only listeners built as TestListenerWrapper can be added; any other
        // ITestListener implementation throws ClassCastException here.
        TestListenerWrapper wrapper = (TestListenerWrapper) listener;
        TestListenerAdapter adapter = wrapper.getAdapter();
        testNg.addListener(adapter);
    }

    /**
     * Reports on the run made by run(), using the status TestNG recorded for it.
     */
    public final boolean hasFailure() {
        // A run that found no tests is treated as no failure here, before the general failure check.
        if (testNg.getStatus() == ExitCode.HAS_NO_TEST) {
            return false;
        }
        return testNg.hasFailure();
    }

    public final void run() {
        testNg.run();
    }
}
