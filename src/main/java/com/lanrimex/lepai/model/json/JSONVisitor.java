/*
 * Holds a visitor's uid, nick name and head as strings, and the class declares no accessors for
 * them.
 */
package com.lanrimex.lepai.model.json;

public class JSONVisitor {
	
	private String uid;
	private String nick_name;
	private String head;
}
