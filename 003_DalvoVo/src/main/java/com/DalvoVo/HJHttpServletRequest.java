/*
 * Implements the servlet request interface with almost no behaviour. Nearly every getter returns a
 * fixed answer (null, -1 or false), and every setter or adder apart from setAttribute and
 * removeAttribute discards its argument. The only state is a session object held in a static
 * field, which every instance and both getSession overloads return, and a per-instance attribute
 * map that setAttribute and removeAttribute update.
 */
package com.DalvoVo;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HJHttpServletRequest implements HttpServletRequest
{
    /**
     * Created once when the class loads and shared by every instance; nothing in this class
     * replaces it, not even setSession.
     */
    private static SessionStub session = new SessionStub();
    PrintWriter writer;
    /**
     * Unlike the session, this map belongs to one instance; as a HashMap it accepts null names and
     * null values.
     */
    private Map attributes = new HashMap();

    public Object getAttribute(String name)
    {
        return null;
    }

    public Enumeration getAttributeNames()
    {
        return null;
    }

    /**
     * Under the servlet API a null encoding means the request named none.
     */
    public String getCharacterEncoding()
    {
        return null;
    }

    public void setCharacterEncoding(String env)
    {
        return;
    }

    public void setContent(byte[] content)
    {
    }

    /**
     * In the servlet API, -1 from getContentLength means the body length is not known.
     */
    public int getContentLength()
    {
        return -1;
    }

    public void setContentType(String type)
    {
    }

    public String getContentType()
    {
        return null;
    }

    public ServletInputStream getInputStream()
    {
        return null;
    }

    public void addParameter(String name, String val)
    {
    }

    public void addParameter(String name, String[] vals)
    {
    }

    public String getParameter(String name)
    {
        return null;
    }

    public Enumeration getParameterNames()
    {
        return null;
    }

    public String[] getParameterValues(String name)
    {
        return null;
    }

    public Map getParameterMap()
    {
        return null;
    }

    public void setProtocol(String p)
    {
    }

    public String getProtocol()
    {
        return null;
    }

    public void setScheme(String s)
    {
    }

    public String getScheme()
    {
        return null;
    }

    public void setServerName(String name)
    {
    }

    public String getServerName()
    {
        return null;
    }

    public void setServerPort(int port)
    {
    }

    /**
     * -1 here marks no known port, as the other int getters in this class also do.
     */
    public int getServerPort() {
        return -1;
    }

    public BufferedReader getReader() {
        return null;
    }

    public void setRemoteAddr(String addr)
    {
    }

    public String getRemoteAddr()
    {
        return null;
    }

    public void setRemoteHost(String host)
    {
    }

    public String getRemoteHost()
    {
        return null;
    }

    public void addPreferredLocale(Locale loc)
    {
    }

    public Locale getLocale()
    {
        return null;
    }

    public Enumeration getLocales()
    {
        return null;
    }

    public void setSecure(boolean secure)
    {
    }

    public boolean isSecure() {
        return false;
    }

    public RequestDispatcher getRequestDispatcher(String url) {
        return null;
    }

    public String getRealPath(String url)
    {
        return null;
    }

    public void setRemotePort(int port)
    {
    }
    public int getRemotePort()
    {
        return -1;
    }
    public void setLocalName(String name)
    {
    }
    public String getLocalName()
    {
        return null;
    }
    public void setLocalAddr(String addr)
    {
    }
    public String getLocalAddr()
    {
        return null;
    }
    public void setLocalPort(int port)
    {
    }
    public int getLocalPort()
    {
        return -1;
    }

    public void setAuthType(String type)
    {

    }

    public String getAuthType()
    {
        return null;
    }

    public void setCookies(Cookie[] cookies) {
    }

    public Cookie[] getCookies()  {
        return null;
    }

    public void addHeader(String name, Object value) {
    }

    /**
     * Both header lookups answer -1, the servlet API's value for an absent header, for every name;
     * getIntHeader below does the same.
     */
    public long getDateHeader(String name) {
        return -1;
    }

    public String getHeader(String name) {
        return null;
    }

    public Enumeration getHeaders(String name) {
        return null;
    }

    public Enumeration getHeaderNames() {
        return null;
    }

    public int getIntHeader(String name) {
        return -1;
    }

    public void setMethod(String m) {

    }

    public String getMethod()  {
        return null;
    }

    public void setPathInfo(String path) {

    }
    public String getPathInfo()  {
        return null;
    }

    public String getPathTranslated() {
        return null;
    }

    public void setContextPath(String path) {

    }

    public String getContextPath()  {
        return null;
    }

    public void setQueryString(String query) {

    }

    public String getQueryString()  {
        return null;
    }

    public void setRemoteUser(String user) {

    }

    public String getRemoteUser()  {
        return null;
    }

    public void addRole(String r) {

    }

    public void addUserRole(String role) {

    }

    /**
     * No role check is made: the answer is false whatever role name is given.
     */
    public boolean isUserInRole(String r)  {
        return false;
    }

    public void setUserPrincipal(java.security.Principal p) {

    }

    public java.security.Principal getUserPrincipal()  {
        return null;
    }

    public String getRequestedSessionId()  {
        return null;
    }

    public void setRequestURI(String uri) {

    }

    public String getRequestURI()  {
        return null;
    }

    public void setServletPath(String path) {

    }

    public String getServletPath()  {
        return null;
    }

    /**
     * The given session is ignored; getSession keeps returning the shared static object.
     */
    public void setSession(HttpSession session)  {
    }

    public HttpSession getSession() {
        return session;
    }

    public void setRequestedSessionIdValid(boolean valid) {

    }

    public boolean isRequestedSessionIdValid()  {
        return false;
    }

    public void setRequestedSessionIdFromCookie() {

    }

    public boolean isRequestedSessionIdFromCookie()  {
        return false;
    }

    public void setRequestedSessionIdFromURL(boolean fromURL) {

    }

    public boolean isRequestedSessionIdFromURL()  {
        return false;
    }

    /**
     * Older, deprecated spelling of isRequestedSessionIdFromURL in the servlet API; both answer
     * false.
     */
    public boolean isRequestedSessionIdFromUrl()  {
        return false;
    }

    /**
     * A new buffer is built on each call, so a caller that appends to it does not change what the
     * next call returns.
     */
    public StringBuffer getRequestURL()  {
        return new StringBuffer ("URL");
    }

    /**
     * The create flag is ignored: even with false the shared session is returned, never null.
     */
    public HttpSession getSession(boolean value) {
        return session;
    }

    /**
     * A second call with the same name replaces the earlier value.
     */
    public void setAttribute(String name, Object o)  {
        attributes.put(name, o);
    }

    /**
     * Removing a name that was never set leaves the map unchanged.
     */
    public void removeAttribute(String name)  {
        attributes.remove(name);

    }
}
