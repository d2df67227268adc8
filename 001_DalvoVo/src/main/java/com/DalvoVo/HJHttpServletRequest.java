/*
 * Implements HttpServletRequest with fixed answers: getters return null, -1 or false, and setters,
 * adders and setContent ignore their input. Session, request URL and attributes behave
 * differently: both getSession methods return one SessionStub shared by every instance,
 * getRequestURL returns a new buffer holding "URL", and setAttribute and removeAttribute update a
 * private map that getAttribute does not consult.
 */
package com.DalvoVo;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HJHttpServletRequest
        implements HttpServletRequest {

    /**
     * Created once when the class loads and shared by all instances.
     */
    static private SessionStub ss = new SessionStub();

    public PrintWriter pw;

    /**
     * Filled by setAttribute and emptied by removeAttribute.
     */
    private Map attrs = new HashMap();

    public Object getAttribute(String string) {
        // Returns null for every name, including names stored with setAttribute.
        return null;
    }

    public Enumeration getAttributeNames() {
        return null;
    }

    public String getCharacterEncoding() {
        return null;
    }

    public void setCharacterEncoding(String string) {
    }

    public void setContent(byte[] bytes) {
    }

    public int getContentLength() {
        // -1 is the servlet API's value for an unknown length.
        return -1;
    }

    public void setContentType(String string) {
    }

    public String getContentType() {
        return null;
    }

    public ServletInputStream getInputStream() {
        return null;
    }

    /**
     * Parameters are discarded, so getParameter and the other parameter getters keep returning
     * null.
     */
    public void addParameter(String string, String string1) {
    }

    public void addParameter(String string, String[] string1) {
    }

    public String getParameter(String string) {
        return null;
    }

    public Enumeration getParameterNames() {
        return null;
    }

    public String[] getParameterValues(String string) {
        return null;
    }

    public Map getParameterMap() {
        return null;
    }

    public void setProtocol(String string) {

    }

    public String getProtocol() {
        return null;
    }

    public void setScheme(String string) {
    }

    public String getScheme() {
        return null;
    }

    public void setServerName(String string) {
    }

    public String getServerName() {
        return null;
    }

    public void setServerPort(int i) {
    }

    public int getServerPort() {
        // -1 stands for no port, as in getRemotePort and getLocalPort.
        return -1;
    }

    public BufferedReader getReader() {
        return null;
    }

    public void setRemoteAddr(String string) {
    }

    public String getRemoteAddr() {
        return null;
    }

    public void setRemoteHost(String string) {
    }

    public String getRemoteHost() {
        return null;
    }

    public void addPreferredLocale(Locale locale) {
    }

    public Locale getLocale() {
        return null;
    }

    public Enumeration getLocales() {
        return null;
    }

    public void setSecure(boolean b) {
    }

    public boolean isSecure() {
        return false;
    }

    public RequestDispatcher getRequestDispatcher(String string) {
        return null;
    }

    public String getRealPath(String string) {
        return null;
    }

    public void setRemotePort(int i) {

    }

    public int getRemotePort() {
        return -1;
    }

    public void setLocalName(String string) {
    }

    public String getLocalName() {
        return null;
    }

    public void setLocalAddr(String string) {
    }

    public String getLocalAddr() {
        return null;
    }

    public void setLocalPort(int i) {
    }

    public int getLocalPort() {
        return -1;
    }

    public void setAuthType(String string) {
    }

    public String getAuthType() {
        return null;
    }

    public void setCookies(Cookie[] cookies) {
    }

    public Cookie[] getCookies() {
        return null;
    }

    public void addHeader(String string, Object object) {
    }

    public long getDateHeader(String string) {
        // -1 is what the servlet API returns when a date header is absent; every name is treated
        // as absent.
        return -1L;
    }

    public String getHeader(String string) {
        return null;
    }

    public Enumeration getHeaders(String string) {
        return null;
    }

    public Enumeration getHeaderNames() {
        return null;
    }

    public int getIntHeader(String string) {
        // -1 marks an absent header, for every name.
        return -1;
    }

    public void setMethod(String string) {
    }

    public String getMethod() {
        return null;
    }

    public void setPathInfo(String string) {
    }

    public String getPathInfo() {
        return null;
    }

    public String getPathTranslated() {
        return null;
    }

    public void setContextPath(String string) {
    }

    public String getContextPath() {
        return null;
    }

    public void setQueryString(String string) {
    }

    public String getQueryString() {
        return null;
    }

    public void setRemoteUser(String string) {
    }

    public String getRemoteUser() {
        return null;
    }

    public void addRole(String string) {
    }

    public void addUserRole(String string) {
    }

    /**
     * false for every role, since addRole and addUserRole store nothing.
     */
    public boolean isUserInRole(String string) {
        return false;
    }

    public void setUserPrincipal(Principal principal) {
    }

    public Principal getUserPrincipal() {
        return null;
    }

    public String getRequestedSessionId() {
        return null;
    }

    public void setRequestURI(String string) {
    }

    public String getRequestURI() {
        return null;
    }

    public void setServletPath(String string) {
    }

    public String getServletPath() {
        return null;
    }

    public void setSession(HttpSession httpSession) {
    }

    public HttpSession getSession() {
        // The shared static session, whatever setSession was given.
        return ss;
    }

    public void setRequestedSessionIdValid(boolean b) {
    }

    public boolean isRequestedSessionIdValid() {
        return false;
    }

    public void setRequestedSessionIdFromCookie() {
    }

    public boolean isRequestedSessionIdFromCookie() {
        return false;
    }

    public void setRequestedSessionIdFromURL(boolean b) {
    }

    public boolean isRequestedSessionIdFromURL() {
        return false;
    }

    public boolean isRequestedSessionIdFromUrl() {
        return false;
    }

    public StringBuffer getRequestURL() {
        // A new buffer on each call, so a caller may append to it without affecting later calls.
        return new StringBuffer("URL");
    }

    public HttpSession getSession(boolean b) {
        // The create flag is ignored: the shared session is returned even for false, never null.
        return ss;
    }

    public void setAttribute(String key, Object attr) {
        // HashMap accepts null keys and values; a second put for the same key replaces the earlier
        // value.
        attrs.put(key, attr);
    }

    public void removeAttribute(String p) {
        // Removing a key that was never set does nothing.
        attrs.remove(p);
    }
}
