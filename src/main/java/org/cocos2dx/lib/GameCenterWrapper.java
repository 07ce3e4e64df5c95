/*
 * Static gateway that forwards leaderboard and achievement calls to the StatCallback held in
 * gameCenter. A call goes through only when the native game-center flag is on and the callback is
 * non-null; otherwise it is just logged. Each public action maps to one callback method: score to
 * notifyResult, leaderboard to notifyMessage, achievement to notifyValue, entrance to notifyFlag,
 * achievements to notifyDone.
 */
package org.cocos2dx.lib;

public class GameCenterWrapper {
    private static StatCallback gameCenter = null;
    
    public static void reportScore(int score, String category) {
        log("reportScore: " + score + " category: " + category);
        // isEnabled runs before the null check, so its log line still appears when no callback is
        // set.
        if (isEnabled() && gameCenter != null) {
            gameCenter.notifyResult(score, category);
        }
    }
    
    public static void showLeaderboard(String category) {
        log("showLeaderboard: " + category);
        if (isEnabled() && gameCenter != null) {
            gameCenter.notifyMessage(category);
        }
    }
    
    public static void submitAchievement(String identifier, double percentComplete) {
        log("submitAchievement: " + identifier + "percentComplete: " + percentComplete);
        if (isEnabled() && gameCenter != null) {
            gameCenter.notifyValue(identifier, percentComplete);
        }
    }
    
    public static void showEntrance(boolean show) {
        log("showGameCenterEntrance: " + show);
        if (isEnabled() && gameCenter != null) {
            gameCenter.notifyFlag(show);
        }
    }
    
    /**
     * Reads the native flag on every call and logs when it is false.
     */
    public static boolean isEnabled() {
        boolean enabled = NativeWrapper.nativeGameCenterEnabled();
        if (!enabled)
            log("nativeEnabled return false!");
        return enabled;
    }
        
    public static void showAchievements() {
        log("showAchievements");
        if (isEnabled() && gameCenter != null) {
            gameCenter.notifyDone();
        }
    }

    private static void log(String content) {
        Wrapper.logWithTag("GameCenterWrapper", content);
    }
}
