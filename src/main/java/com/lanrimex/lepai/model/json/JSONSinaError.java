/*
 * An error reply holding error, code and request strings; only the code has a getter.
 */
package com.lanrimex.lepai.model.json;

public class JSONSinaError {
	private String error;
	private String error_code;
	private String request;
		
	public String getError_code() {
		return error_code;
	}
}
