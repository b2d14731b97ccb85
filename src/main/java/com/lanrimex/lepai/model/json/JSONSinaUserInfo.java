/*
 * Holds public gender and screen_name strings and has no methods.
 */
package com.lanrimex.lepai.model.json;

public class JSONSinaUserInfo {
	public String gender;
	public String screen_name;
}
