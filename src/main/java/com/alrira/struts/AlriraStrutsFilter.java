/*
 * Routes each request by the last segment of its path, checked against name sets held in
 * InitAlriraXmlFile. Listed names either skip Struts, enter Struts at once, or enter it only after
 * an AlriRaSdk signature check, timed or untimed. Unlisted names follow the mode named in
 * InitAlriraXmlFile.all. When a check fails or no branch matches, this filter passes the request
 * nowhere.
 */
package com.alrira.struts;

import com.alrira.action.InitAlriraXmlFile;
import com.alrira.sdk.AlriRaSdk;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter;

public class AlriraStrutsFilter extends StrutsPrepareAndExecuteFilter
{
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
	{
		try
		{
		    HttpServletRequest request = (HttpServletRequest)req;
		    HttpServletResponse response = (HttpServletResponse)res;
	    	// Strips matrix parameters so they don't affect the lookup:
	    	// /app/login.action;jsessionid=AB becomes /app/login.action.
	    	String url = request.getRequestURI().replaceAll(";[^/]*", "");
			// Takes the text after the last slash, here login.action; a URI ending in a slash
			// gives an empty name.
			String requestName = url.substring(url.lastIndexOf("/") + 1, url.length());
			if(!url.equals("/undefined"))
			{
				// The sets are tested in a fixed order, so a name found in several of them takes
				// the first match.
				if(InitAlriraXmlFile.oldRequet.contains(requestName))
				{
					// Skips Struts and goes straight down the rest of the filter chain.
					chain.doFilter(req, res);
				}
				else
				{
				if(InitAlriraXmlFile.notRequestNames.contains(requestName))
				{
					super.doFilter(req, res, chain);
				}
				else
				{
				if(InitAlriraXmlFile.requestTimeNames.contains(requestName))
				{
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, response);
			  		if (alriRaSdk.getRequestUrlSignByTime()) 
			  		{
			  			super.doFilter(req, res, chain);
			  		}
			  	}
				else
				{
				if(InitAlriraXmlFile.requestNotTimeNames.contains(requestName))
				{
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, response);
			  		if (alriRaSdk.getRequestUrlSign()) 
			  		{
			  			super.doFilter(req, res, chain);
			  		}
			  	}
				else
				{
				if(InitAlriraXmlFile.all.equals("notRequestNames"))
				{
				super.doFilter(req, res, chain);
				}else
				{
				if(InitAlriraXmlFile.all.equals("requestTimeNames"))
				{
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, response);
			  		if (alriRaSdk.getRequestUrlSignByTime()) 
			  		{
			  			super.doFilter(req, res, chain);
			  		}
			  	}
				else
				{
				if(InitAlriraXmlFile.all.equals("requestNotTimeNames"))
				{
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, response);
			  		if (alriRaSdk.getRequestUrlSign()) 
			  		{
			  			super.doFilter(req, res, chain);
			  		}
			  	}
			
			}
			
		}
					}
				}
			}
				}
			}
		}
		catch(Exception e)
		{
			// Wraps the exception because this doFilter override declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}


}
