/* Stand-in for Google Play services (not served as a plain jar): no network, only what this game calls. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Leaderboards Leaderboards = new Leaderboards();

	/** Keeps the best score submitted to each leaderboard. */
	public static class Leaderboards {
		private final Map<String, Long> mBestScores = new ConcurrentHashMap<String, Long>();

		public void submitScore(GoogleApiClient pClient, String pLeaderboardId, long pScore) {
			if (!pClient.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected yet.");
			}
			mBestScores.merge(pLeaderboardId, pScore, Math::max);
		}

		public Long getBestScore(String pLeaderboardId) {
			return mBestScores.get(pLeaderboardId);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient pClient) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
