/*
 * Implements HttpServletRequest with fixed answers so that code written against a servlet request
 * can be run without a container. Apart from setAttribute and removeAttribute, which change a
 * private map, the setters and adders keep nothing. Getters answer null, -1 or false, except
 * getSession, which hands out a new StubHttpSession on every call, and getRequestURL, which
 * returns a buffer holding "URL".
 */
package com.DalvoVo;

import java.io.BufferedReader;
import java.io.PrintStream;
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


/**
 *  Minimal stand-in request: setters are ignored and getters return defaults,
 *  except for the attributes map.
 */

public class HJHttpServletRequest implements HttpServletRequest {

/**
 * Package-visible stream, null unless assigned from elsewhere in the package; no method here
 * writes to it.
 */
PrintStream logStream = null;
/**
 * Filled by setAttribute and emptied by removeAttribute; getAttribute and getAttributeNames do not
 * consult it.
 */
private Map attributes = new HashMap();

    @Override
    public Object getAttribute(String name) {
        return null;
        }

    @Override
    public Enumeration getAttributeNames() {
        return null;
        }

    @Override
    public String getCharacterEncoding() {
        return null;
        }

    @Override
    public void setCharacterEncoding(String encoding) {
}

    public void setContent(byte[] content) {
}

    @Override
    public int getContentLength() {
        // -1 is the servlet API's value for a content length that is not known.
        return -1;
        }

    public void setContentType(String type) {
}

    @Override
    public String getContentType() {
        return null;
        }

    /**
     * No body stream is offered; callers get null here and from getReader.
     */
    @Override
    public ServletInputStream getInputStream() {
            return null;
        }

    public void addParameter(String name, String value) {
}

    public void addParameter(String name, String[] values) {
}

    /**
     * Every parameter lookup answers null, and getParameterNames and getParameterMap also answer
     * null rather than empty collections, so callers must check before iterating.
     */
    @Override
    public String getParameter(String name) {
        return null;
        }

    @Override
    public Enumeration getParameterNames() {
        return null;
        }

    @Override
    public String[] getParameterValues(String name) {
                  return null;
        }
   @Override
        public Map getParameterMap() {
                    return null;
        }

    public void setProtocol(String protocol) {
}

    @Override
    public String getProtocol() {
        return null;
        }

    public void setScheme(String scheme) {
        }

    @Override
    public String getScheme() {
                return null;
        }

    public void setServerName(String serverName) {
}

    @Override
    public String getServerName() {
        return null;
        }

    public void setServerPort(int port) {
}

    @Override
    public int getServerPort() {
                // The port getters here and below answer -1, whatever was passed to the matching
                // setters.
                return -1;
        }

    @Override
    public BufferedReader getReader() {
                return null;
        }

    public void setRemoteAddr(String addr) {
}

    @Override
    public String getRemoteAddr() {
                return null;
        }

    public void setRemoteHost(String host) {

    }

    @Override
    public String getRemoteHost() {
        return null;
        }

    public void addPreferredLocale(Locale locale) {

    }

    @Override
    public Locale getLocale() {
        return null;
        }

    @Override
    public Enumeration getLocales() {
                return null;
        }

    public void setSecure(boolean b) {

    }

    @Override
    public boolean isSecure() {
        // Always false, since setSecure keeps nothing.
        return false;
        }

    @Override
    public RequestDispatcher getRequestDispatcher(String path) {
        return null;
        }

    @Override
    public String getRealPath(String path) {
        return null;
        }

    public void setRemotePort(int port) {

    }

    @Override
    public int getRemotePort() {
                return -1;
        }

    public void setLocalName(String localName) {

    }

    @Override
    public String getLocalName() {
                return null;
        }

    public void setLocalAddr(String addr) {

    }

    @Override
    public String getLocalAddr() {
                return null;
        }

    public void setLocalPort(int port) {

    }

    @Override
    public int getLocalPort() {
                return -1;
        }

    public void setAuthType(String authType) {

    }

    @Override
    public String getAuthType() {
                return null;
        }

    public void setCookies(Cookie[] cookies) {

    }

    @Override
    public Cookie[] getCookies() {
                return null;
        }

    public void addHeader(String name, Object value) {

    }

    /**
     * -1 is what the servlet API returns for an absent date header, so every date header reads as
     * absent.
     */
    @Override
    public long getDateHeader(String name) {
        return -1;
    }

    @Override
    public String getHeader(String name) {
        return null;
    }

    @Override
    public Enumeration getHeaders(String name) {
        return null;
    }

    @Override
    public Enumeration getHeaderNames() {
        return null;
    }

    @Override
    public int getIntHeader(String name) {
        // -1 likewise marks an absent header for getIntHeader.
        return -1;
    }

    public void setMethod(String method) {

    }

    @Override
    public String getMethod() {
        return null;
    }

    public void setPathInfo(String pathInfo) {

    }

    @Override
    public String getPathInfo() {
        return null;
    }

    @Override
    public String getPathTranslated() {
        return null;
    }

    public void setContextPath(String contextPath) {

    }

    @Override
    public String getContextPath() {
        return null;
    }

    public void setQueryString(String queryString) {

    }

    @Override
    public String getQueryString() {
        return null;
    }

    public void setRemoteUser(String user) {

    }

    @Override
    public String getRemoteUser() {
        return null;
    }

    public void addRole(String role) {

    }

    public void addUserRole(String role) {

    }

    /**
     * No role is ever granted, whatever addRole or addUserRole were given.
     */
    @Override
    public boolean isUserInRole(String role) {
        return false;
    }

    public void setUserPrincipal(Principal principal) {

    }

    @Override
    public Principal getUserPrincipal() {
        return null;
    }

    @Override
    public String getRequestedSessionId() {
        return null;
    }

    public void setRequestURI(String uri) {

    }

    @Override
    public String getRequestURI() {
        return null;
    }

    public void setServletPath(String servletPath) {

    }

    @Override
    public String getServletPath() {
        return null;
    }

    public void setSession(HttpSession session) {

    }

    /**
     * A new StubHttpSession on each call, so two calls never return the same session object.
     */
    @Override
    public HttpSession getSession() {
        return new StubHttpSession();
    }

    public void setRequestedSessionIdValid(boolean valid) {

    }

    @Override
    public boolean isRequestedSessionIdValid() {
        return false;
    }

    public void setRequestedSessionIdFromCookie() {

    }

    @Override
    public boolean isRequestedSessionIdFromCookie() {
        return false;
    }

    public void setRequestedSessionIdFromURL(boolean fromUrl) {

    }

    @Override
    public boolean isRequestedSessionIdFromURL() {
        return false;
    }

    /**
     * Both spellings of the URL check answer false.
     */
    @Override
    public boolean isRequestedSessionIdFromUrl() {
        return false;
    }

    /**
     * A fresh buffer on each call, so a caller that appends to it does not change what the next
     * call returns.
     */
    @Override
    public StringBuffer getRequestURL() {
        StringBuffer sb = new StringBuffer("URL");
        return sb;
    }

    /**
     * The create flag is ignored; a new session object is returned either way.
     */
    @Override
    public HttpSession getSession(boolean create) {
        return new StubHttpSession();
    } //get session

    @Override
    public void setAttribute(String name, Object value){
        // HashMap rules apply: a second value for the same name replaces the first.
        attributes.put(name, value);
    }

    @Override
    public void removeAttribute(String name) {
        // Removing a name that is not present has no effect.
        attributes.remove(name);
    }
    }
