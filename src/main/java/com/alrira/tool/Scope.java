/*
 * Declares two constants, snsapi_base and snsapi_userinfo, and nothing else.
 */
package com.alrira.tool;

public enum Scope {
	snsapi_base,snsapi_userinfo
}
