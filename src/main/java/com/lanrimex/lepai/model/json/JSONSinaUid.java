/*
 * Holds a single public uid string field and has no methods.
 */
package com.lanrimex.lepai.model.json;

@SuppressWarnings("unused")
public class JSONSinaUid {
	public String uid;
}
