/*
 * Copies the observable outcome of one MockMvc request into a plain value object that callers read
 * through the shared ReplayResults interface. The static capture method is the only place the
 * fields get set. It reads the status, content type, body text, model attributes, view, cookies
 * and forward and redirect URLs from the returned MvcResult, and the getters hand them out
 * unchanged. Because equals and hashCode cover every captured field, two snapshots can be compared
 * to tell whether replays of a request produced the same result.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.LoggerProxy;
import com.zalviren.fuzztest.shared.proxy.ReverseProxy;
import com.zalviren.fuzztest.shared.proxy.spring.Cookie;
import com.zalviren.fuzztest.shared.proxy.spring.MvcModel;
import com.zalviren.fuzztest.shared.proxy.spring.MvcView;
import com.zalviren.fuzztest.shared.proxy.spring.ReplayResults;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.servlet.ModelAndView;

/**
 * Snapshot of the results of a replayed MockMvc request.
 */
public class ResponseSnapshot implements ReplayResults {
    private static final LoggerProxy log = ReverseProxy.createLogger(ResponseSnapshot.class);

    /**
     * -1 marks a snapshot whose status was never read, as in the empty snapshot returned when the
     * body cannot be decoded.
     */
    private int status = -1;
    @Nullable private String contentType;
    private String content = "";
    /**
     * model and view stay null when the result carried no ModelAndView.
     */
    private MvcModelImpl model = null;
    private MvcViewImpl view = null;
    private final List<Cookie> cookies = new ArrayList<>();
    private String forwardedUrl = null;
    private String redirectedUrl = null;

    /**
     * Fills the snapshot in a fixed sequence. An encoding failure on the body aborts the capture
     * and discards what was read so far, while a failed cookie lookup is only logged and the later
     * fields are still captured.
     */
    public static ResponseSnapshot capture(ResultActions actions) {
        MvcResult result = actions.andReturn();
        MockHttpServletResponse response = actions.andReturn().getResponse();

        ResponseSnapshot snapshot = new ResponseSnapshot();
        snapshot.status = result.getResponse().getStatus();

        String contentType = result.getResponse().getContentType();
        // A null content type leaves the field null, and getContentType then returns null.
        if (contentType != null) {
            snapshot.contentType = contentType;
        }

        try {
            snapshot.content = response.getContentAsString();
        } catch (UnsupportedEncodingException exception) {
            log.trace("replayArrangeAndActSectionAndDecodeResults: Failed to obtain response content as string.", exception);
            // Returns a brand-new snapshot with status -1 and empty content instead of the partly
            // filled one.
            return new ResponseSnapshot();
        }

        ModelAndView modelAndView = result.getModelAndView();
        if (modelAndView != null) {
            snapshot.model = new MvcModelImpl();
            // Binding results are not recorded as model attributes.
            for (Map.Entry<String, Object> entry : modelAndView.getModelMap().entrySet()) {
                // A key such as org.springframework.validation.BindingResult.user is dropped,
                // while user itself is kept.
                if (!entry.getKey().startsWith("org.springframework.validation.BindingResult.")) {
                    snapshot.model.addAttribute(entry.getKey(), entry.getValue());
                }
            }

            // A reference ModelAndView yields its view name string; otherwise the View object
            // itself is wrapped.
            Object view = modelAndView.isReference() ? modelAndView.getViewName() : modelAndView.getView();
            snapshot.view = new MvcViewImpl(view);
        }

        // getCookies() is looked up reflectively since it returns either javax or jakarta cookies.
        MockHttpServletResponse responseCopy = result.getResponse();
        try {
            // Resolves the class by name through the response's own class loader, so getCookies is
            // looked up on the class actually loaded at run time.
            Class<?> mockResponseClass = Class.forName(responseCopy.getClass().getCanonicalName(), true, responseCopy.getClass().getClassLoader());
            Method getCookiesMethod = mockResponseClass.getMethod("getCookies");
            Object cookies = getCookiesMethod.invoke(responseCopy);
            // A non-array result, or an array whose component type is neither cookie class, adds
            // no cookies.
            if (cookies.getClass().isArray()) {
                Class<?> type = cookies.getClass().getComponentType();
                if (type.equals(javax.servlet.http.Cookie.class)) {
                    for (javax.servlet.http.Cookie cookie : (javax.servlet.http.Cookie[]) cookies) {
                        // Each copied cookie keeps its name, value, secure flag, HttpOnly flag and
                        // max age; other cookie attributes are not recorded.
                        snapshot.addCookie(new CookieImpl(cookie.getName(), cookie.getValue(), cookie.getSecure(), cookie.isHttpOnly(), cookie.getMaxAge()));
                    }
                } else if (type.equals(jakarta.servlet.http.Cookie.class)) {
                    for (jakarta.servlet.http.Cookie cookie : (jakarta.servlet.http.Cookie[]) cookies) {
                        snapshot.addCookie(new CookieImpl(cookie.getName(), cookie.getValue(), cookie.getSecure(), cookie.isHttpOnly(), cookie.getMaxAge()));
                    }
                }
            }
        } catch (NoSuchMethodException | ClassNotFoundException exception) {
            log.debug("Could not find MockHttpServletResponse.getCookies().", exception);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            log.debug("Could not invoke MockHttpServletResponse.getCookies().", exception);
        }

        String forwardedUrl = result.getResponse().getForwardedUrl();
        // An empty string is treated like null, so the field stays null rather than holding an
        // empty value.
        if (forwardedUrl != null && !forwardedUrl.isEmpty()) {
            snapshot.forwardedUrl = forwardedUrl;
        }
        String redirectedUrl = result.getResponse().getRedirectedUrl();
        if (redirectedUrl != null && !redirectedUrl.isEmpty()) {
            snapshot.redirectedUrl = redirectedUrl;
        }

        return snapshot;
    }

    public int getStatus() {
        return status;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public MvcView getView() {
        return view;
    }

    /**
     * Returns the backing list itself, so changes a caller makes show up in this snapshot and in
     * its equals and hashCode.
     */
    public List<Cookie> getCookies() {
        return cookies;
    }

    private void addCookie(CookieImpl cookie) {
        this.cookies.add(cookie);
    }

    public String getForwardedUrl() {
        return forwardedUrl;
    }

    public String getRedirectedUrl() {
        return redirectedUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;
        ResponseSnapshot that = (ResponseSnapshot) other;
        // Every captured field takes part, so two snapshots that differ only in one cookie or a
        // redirect URL are unequal.
        return status == that.status &&
                Objects.equals(contentType, that.contentType) &&
                Objects.equals(content, that.content) &&
                Objects.equals(model, that.model) &&
                Objects.equals(view, that.view) &&
                cookies.equals(that.cookies) &&
                Objects.equals(forwardedUrl, that.forwardedUrl) &&
                Objects.equals(redirectedUrl, that.redirectedUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, keeping the two consistent.
        return Objects.hash(status, contentType, content, model, view, cookies, forwardedUrl, redirectedUrl);
    }

    public MvcModel getModel() {
        return model;
    }
}
