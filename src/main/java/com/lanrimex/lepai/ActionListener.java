package com.lanrimex.lepai;

/**
 * What a fragment or a cell asks of its host. Actions: 101 open a photo (data = the item), 102 open a
 * user's home (info = nickname, data = uid), 103 open a private-message thread (data = the session item),
 * 2 go back to the fragment whose id is sourceId, 3 go back from a home opened from the profile.
 */
public interface ActionListener {
	/**
	 * sourceId is the sender's fragment id. The types of info and data depend on action.
	 */
	void onAction(int action, int sourceId, Object info, Object data);
}
