// Stand-in for the UC game SDK, which no registry serves: only what com.zenvenor.sdk.SDK calls.
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
