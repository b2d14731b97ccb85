/*
 * Keeps a comma-separated queue of user IDs to follow in the private file .favorite_user_ids, with
 * a mirror under AppStorage.rootDir, and replays the queue against the server. syncFavorites reads
 * the queue and hands one FollowUserTask per ID to a new single-thread executor. A task whose
 * reply succeeds calls removeFavoriteId, which rereads the queue, removes that ID and writes the
 * shortened list to both files.
 */
package com.lanrimex.lepai.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrimex.lepai.IdentityManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FavoriteUsers {


	public static void syncFavorites(Context context) {
		List<String> favorites = loadFavoriteIds(context);
		
		if (!favorites.isEmpty()) {
			Executor executor = Executors.newSingleThreadExecutor();
			
			for (String userId : favorites) {
				IdentityManager session = IdentityManager.getInstance(context);
				executor.execute(new FollowUserTask(session.getUid(), userId, session.getToken()));
			}
		}
	}
	
	private static ArrayList<String> loadFavoriteIds(Context ct){
		String favoriteUserIds = FileUtil.readPrivateFile(ct,".favorite_user_ids","UTF-8");

		// When the private copy is empty, the external copy is read instead and saved back into
		// private storage; the readers give an empty string, not an exception, when a file is
		// missing.
		if(TextUtils.isEmpty(favoriteUserIds)){
			File sdcardFile = new File(AppStorage.rootDir,".favorite_user_ids");
			if(sdcardFile.exists()){
				favoriteUserIds = FileUtil.readFile(sdcardFile.getAbsolutePath());
				if(!TextUtils.isEmpty(favoriteUserIds)){
					FileUtil.writePrivateFile(ct, ".favorite_user_ids", favoriteUserIds);
				}
			}
		}

		String[] ids = favoriteUserIds.split(",");		
		ArrayList<String> result = new ArrayList<String>();
		for(int i = 0; i < ids.length; i++){
			// Blank pieces are skipped, but the pieces that are kept keep their spaces: "7, , 9"
			// gives "7" and " 9".
			if(!TextUtils.isEmpty(ids[i].trim())){
				result.add(ids[i]);
			}
		}
		return result;
	}
	
	static boolean removeFavoriteId(Context context, String userId){
		boolean result = false;
		List<String> favorites = loadFavoriteIds(context);
		
		// Only the first equal entry is removed, so a repeated ID survives and an ID stored with
		// spaces never matches; false means nothing was written.
		if (favorites.remove(userId)) {
			StringBuilder sb=new StringBuilder();
			if(favorites!=null && favorites.size()>0){
				for(String tempId : favorites){
					if(!TextUtils.isEmpty(tempId.trim())){
						sb.append(tempId).append(",");
					}
				}
				// Every loaded entry is non-blank, so sb ends with a comma to strip; when the
				// queue empties, an empty string is written to both files.
				sb.deleteCharAt(sb.length()-1);
			}
			FileUtil.writePrivateFile(context, ".favorite_user_ids", sb.toString());
			
			File sdcardFile = new File(AppStorage.rootDir,".favorite_user_ids");
			if(!sdcardFile.exists()){
				try {
					sdcardFile.createNewFile();
					FileUtil.writeFile(sdcardFile.getAbsolutePath(), sb.toString());
				} catch (IOException e) {
					Log.e(LikeUpdater.TAG, "readFromFile-mira-", e);
				}
			}else{
				FileUtil.writeFile(sdcardFile.getAbsolutePath(), sb.toString());
			}
			result = true;
		}
		return result;
	}
}
