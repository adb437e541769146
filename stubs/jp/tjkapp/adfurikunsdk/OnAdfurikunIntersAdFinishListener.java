// Stand-in for the ad SDK's interstitial listener: the events the controller forwards to Unity.
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunIntersAdFinishListener {
	void onAdfurikunIntersAdError(int index, int err);
	void onAdfurikunIntersAdSkip(int index);
	void onAdfurikunIntersAdClose(int index);
	void onAdfurikunIntersAdMaxEnd(int index);
	void onAdfurikunIntersAdCustomClose(int index);
}
