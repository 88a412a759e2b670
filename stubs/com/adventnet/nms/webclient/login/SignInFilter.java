package com.adventnet.nms.webclient.login;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the web client's sign-in: puts the session attribute "userName" in place, as the login would,
 * with the user name of the setting nms.user.name (admin).
 */
public class SignInFilter implements Filter {

	/**
	 * Nothing to set up.
	 * @param config FilterConfig
	 */
	public void init(FilterConfig config){}

	/**
	 * Signs the session in before the request goes on.
	 * @param request ServletRequest
	 * @param response ServletResponse
	 * @param chain FilterChain
	 * @throws IOException
	 * @throws ServletException
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException{
		((HttpServletRequest)request).getSession().setAttribute("userName",System.getProperty("nms.user.name","admin"));
		chain.doFilter(request,response);
	}

	/**
	 * Nothing to release.
	 */
	public void destroy(){}
}
