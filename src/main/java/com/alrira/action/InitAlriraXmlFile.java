/*
 * Fills the public static fields once, when the class loads, from the same-named attributes of the
 * root element of the classpath resource alrira.xml. Any failure is rethrown unchecked, so class
 * initialization fails.
 */
package com.alrira.action;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class InitAlriraXmlFile
{
	public static List<String> oldRequet, notRequestNames, requestTimeNames, requestNotTimeNames;
	public static String all, key;

	static
	{
		try
		{
			Element xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InitAlriraXmlFile.class.getResourceAsStream("/alrira.xml")).getDocumentElement();
			for(Field field : InitAlriraXmlFile.class.getFields())
			{
				String value = xml.getAttribute(field.getName());
				// A missing attribute reads as an empty string, which gives a one-element list
				// holding "".
				field.set(null, field.getType() == String.class ? value : Arrays.asList(value.split(",")));
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
