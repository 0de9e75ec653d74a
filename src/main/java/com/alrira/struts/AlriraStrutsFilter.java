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
  
	public AlriraStrutsFilter()
	{
	}

	/**
	 * The first list holding the name decides: oldRequet, notRequestNames, requestTimeNames,
	 * requestNotTimeNames, then the all setting.
	 */
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
	{
		try
		{
		    HttpServletRequest request = (HttpServletRequest)req;
		    HttpServletResponse responst = (HttpServletResponse)res;
	    	String url = request.getRequestURI().replaceAll(";[^/]*", "");
	    	String requestName = url;
			// Keeps the last path segment, so "/app/login.action" gives "login.action" and a URI
			// ending in "/" gives an empty name.
			requestName = requestName.substring(requestName.lastIndexOf("/") + 1, requestName.length());
			if(!url.equals("/undefined"))
			{
				// Names here bypass Struts and go straight to the rest of the chain.
				if(InitAlriraXmlFile.oldRequet.contains(requestName))
				{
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
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, responst);
			  		// If the signature check returns false, neither Struts nor the chain runs for
			  		// this request.
			  		if (alriRaSdk.getRequestUrlSignByTime()) 
			  		{
			  			super.doFilter(req, res, chain);
			  		}
			  	}
				else
				{
				if(InitAlriraXmlFile.requestNotTimeNames.contains(requestName))
				{
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, responst);
			  		if (alriRaSdk.getRequestUrlSign()) 
			  		{
			  			super.doFilter(req, res, chain);
			  		}
			  	}
				else
				{
				// Names in no list fall back to the mode stored in all.
				if(InitAlriraXmlFile.all.equals("notRequestNames"))
				{
				super.doFilter(req, res, chain);
				}else
				{
				if(InitAlriraXmlFile.all.equals("requestTimeNames"))
				{
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, responst);
			  		if (alriRaSdk.getRequestUrlSignByTime()) 
			  		{
			  			super.doFilter(req, res, chain);
			  		}
			  	}
				else
				{
				if(InitAlriraXmlFile.all.equals("requestNotTimeNames"))
				{
					AlriRaSdk alriRaSdk = new AlriRaSdk(request, responst);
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
			throw new RuntimeException(e);
		}
	}


}
