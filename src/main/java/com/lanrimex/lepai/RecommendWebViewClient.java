/*
 * Reuses FaceSearchWebViewClient unchanged, passing it a RecommendationActivity.
 */
package com.lanrimex.lepai;

final class RecommendWebViewClient extends FaceSearchWebViewClient {

	RecommendWebViewClient(RecommendationActivity activity) {
		super(activity);
	}
}
