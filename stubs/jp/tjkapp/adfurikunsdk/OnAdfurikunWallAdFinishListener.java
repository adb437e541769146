// Stand-in for the ad SDK's wall ad listener: the events the controller forwards to Unity.
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunWallAdFinishListener {
	void onAdfurikunWallAdError(int err);
	void onAdfurikunWallAdClose();
}
