package com.lexun.sqlt.lexunframemessageback.bean;

/** The error-report server's answer: result 1 when the report was taken. */
public class BaseJsonBean {
	public int result;
}
