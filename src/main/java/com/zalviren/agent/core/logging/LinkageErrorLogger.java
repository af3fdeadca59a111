/*
 * Logs LinkageErrors once per class-and-method location at debug level with the stack trace, and
 * every repeat at trace level. Seen locations are kept in a static set that lives for the life of
 * the class. The one-argument form takes the location from the error's top stack frame.
 */
package com.zalviren.agent.core.logging;

import com.zalviren.fuzztest.shared.proxy.LoggerProxy;
import com.zalviren.fuzztest.shared.proxy.ReverseProxy;

import java.util.LinkedHashSet;
import java.util.Set;

public class LinkageErrorLogger {
    private static final LoggerProxy logger = ReverseProxy.createLogger(LinkageErrorLogger.class);
    private static Set<String> loggedErrors = new LinkedHashSet<>();
    public static void logLinkageError(String className, String methodName, LinkageError e) {
        // For example, class com.x.Foo with method bar gives the key com.x.Foo.bar.
        String location = className +"."+methodName;
        if (loggedErrors.contains(location)) {
            logger.trace("{}: LinkageError occurred, seems we are depending on an incompatible version of a library. Degrading gracefully. All subsequent LinkageErrors will be logged on trace level." , location);
        } else {
            logger.debug("{}: LinkageError occurred, seems we are depending on an incompatible version of a library. Degrading gracefully. All subsequent LinkageErrors will be logged on trace level." , location, e);
            loggedErrors.add(location);
        }
    }

    public static void logLinkageError(LinkageError e) {
        // This assumes the error carries at least one stack frame, since index 0 is read directly.
        StackTraceElement firstLine = e.getStackTrace()[0];
        String className = firstLine.getClassName();
        String methodName = firstLine.getMethodName();
        logLinkageError(className, methodName, e);
    }
}
