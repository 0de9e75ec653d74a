/*
 * Runs AlriraStrutsFilter on Spring mock requests and returns the status left on the response. The
 * chain lambda sets status 1, so 1 shows the request reached the chain.
 */
package com.alrira.struts;

import static org.junit.Assert.*;

import com.alrira.action.InitAlriraXmlFile;

import org.junit.Test;
import org.springframework.mock.web.*;
import org.springframework.util.DigestUtils;

public class AlriraStrutsFilterTest
{
	AlriraStrutsFilter filter = new AlriraStrutsFilter();

	int send(String uri, String... parameters) throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		// Parameters come as name, value pairs, so an odd count throws.
		for(int i = 0; i < parameters.length; i += 2)
		{
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, (req, res) -> response.setStatus(1));
		return response.getStatus();
	}

	/**
	 * Builds the expected sign value from a text the caller has already sorted. The fixed key here
	 * must equal the key attribute in alrira.xml.
	 */
	static String sign(String text)
	{
		return DigestUtils.md5DigestAsHex((text + "key=change-me").getBytes());
	}

	@Test
	public void routes() throws Exception
	{
		filter.init(new MockFilterConfig());
		assertEquals(1, send("/a/old.action;jsessionid=1"));
		assertEquals(404, send("/open.action"));
		assertEquals(404, send("/user.action", "id", "7", "b", "2", "sign", sign("b=2&id=7&")));
		assertEquals(403, send("/user.action", "sign", "bad"));
		// old is 400000 ms back, outside the 300000 ms window, so it gets 403 even though its
		// signature is correct.
		String time = "" + System.currentTimeMillis(), old = "" + (System.currentTimeMillis() - 400000);
		assertEquals(404, send("/pay.action", "time", time, "sign", sign("time=" + time + "&")));
		assertEquals(403, send("/pay.action", "time", old, "sign", sign("time=" + old + "&")));
		assertEquals(200, send("/undefined"));

		// These writes to the shared static all are never restored, so they affect later sends in
		// this JVM.
		InitAlriraXmlFile.all = "notRequestNames";
		assertEquals(404, send("/x.action"));
		InitAlriraXmlFile.all = "requestTimeNames";
		// With no parameters besides sign, the signed text is empty, so the signature matches, yet
		// 403 follows because no time is sent.
		assertEquals(403, send("/x.action", "sign", sign("")));
		InitAlriraXmlFile.all = "requestNotTimeNames";
		assertEquals(403, send("/x.action"));
		// The same empty-text signature gets 404 when all is requestNotTimeNames.
		assertEquals(404, send("/x.action", "sign", sign("")));
	}
}
