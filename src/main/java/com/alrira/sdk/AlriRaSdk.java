/*
 * Checks a servlet request's MD5 signature against the key loaded by InitAlriraXmlFile, with an
 * optional check on a time parameter, and sends 403 on the response whenever a check fails.
 */
package com.alrira.sdk;

import com.alrira.action.InitAlriraXmlFile;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AlriRaSdk
{
	private HttpServletRequest request;
	private HttpServletResponse response;

	public AlriRaSdk(HttpServletRequest request, HttpServletResponse response)
	{
		this.request = request;
		this.response = response;
	}

	public boolean getRequestUrlSign() throws Exception
	{
		String text = "";
		for(String name : new TreeSet<>(request.getParameterMap().keySet()))
		{
			// Names are sorted, sign is skipped and only the first value of each name is used, so
			// id=7 and b=2 give b=2&id=7& before key= and the key are added.
			text += name.equals("sign") ? "" : name + "=" + request.getParameter(name) + "&";
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "key=" + InitAlriraXmlFile.key).getBytes("UTF-8"));
		// %032x keeps leading zeros, so the result is always 32 lowercase hex characters.
		return allow(String.format("%032x", new BigInteger(1, md5)).equals(request.getParameter("sign")));
	}

	public boolean getRequestUrlSignByTime() throws Exception
	{
		String time = "" + request.getParameter("time");
		// A time of 1–15 digits cannot overflow parseLong and must be within 300000 ms of now,
		// either way. A null time becomes "null" and fails. && stops early, so a bad time sends
		// only one 403.
		return allow(time.matches("\\d{1,15}") && Math.abs(System.currentTimeMillis() - Long.parseLong(time)) <= 300000) && getRequestUrlSign();
	}

	private boolean allow(boolean passed) throws Exception
	{
		if(!passed)
		{
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
		}
		return passed;
	}
}
