/*
 * Converts Huawei game-service objects (players, achievements, rankings and ranking scores) and
 * exceptions into the extension's own Player, Achievement, Leaderboard and LeaderboardScore
 * objects and its error codes. Each converter is a static method that reads the source getters and
 * maps enumerated values through small private tables such as achievementType and
 * achievementState. fromRankingScore reuses fromPlayer for the score owner, and
 * formatErrorForEvent reuses getStatusCodeForException, which in turn relies on convertStatusCode.
 * No state is kept between calls.
 */
package com.elsarix.extension.gameservices.services.huawei;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONObject;

public class HuaweiGameServiceUtils
{
    public static final String TAG = "HuaweiGameServiceUtils";
    
    
    ////////////////////////////////////////////////////////////////////////
    //
    //  STATUS CODES
    //
    
    
    public static int getStatusCodeForException( Exception e )
    {
        // A null exception and any exception that is not an ApiException both yield 1, the same
        // value convertStatusCode gives for 7001 and 7006.
        if (e == null)
        {
            return 1;
        }
        if (e instanceof ApiException)
        {
            // Only an ApiException carries a Huawei status code, so only that case goes through
            // the translation table.
            return convertStatusCode(((ApiException) e).getStatusCode());
        }

        return 1;
    }

    /**
     * Maps selected Huawei status codes onto the extension's codes: 7001 and 7006 both become 1,
     * 7013 becomes 4, 7005 becomes 10 and 7002 becomes 7. Any other code is returned unchanged, so
     * 7004 comes back as 7004 and callers can receive untranslated Huawei codes.
     */
    public static int convertStatusCode(int statusCode) {
        switch (statusCode) {
            case 7001 :
                return 1;
            case 7013:
                return 4;
            case 7006:
                return 1;
            case 7005:
                return 10;
            case 7002:
                return 7;
            default:
                return statusCode;
        }
    }

    
    
    ////////////////////////////////////////////////////////////////////////
    //
    //  EVENT DATA
    //
    public static Player fromPlayer(com.huawei.hms.jos.games.player.Player player) {
        // Converts without an account, so the icon comes only from the player and no authAccount
        // entry is added.
        return fromPlayer(player, null);
    }
    /**
     * Builds a Player from the Huawei player, optionally enriched by the signed-in account. It
     * returns null only for a null player; if a getter throws, the exception goes to
     * Errors.handleException and the partly filled Player is still returned.
     */
    public static Player fromPlayer(com.huawei.hms.jos.games.player.Player player, AuthAccount account)
    {
        if (player == null)
        {
            return null;
        }
        Player p = new Player();
        try
        {
            p.id = player.getOpenId();
            p.teamPlayerId = player.getUnionId();
            p.playerId = player.getPlayerId();
            // The display name fills both alias and displayName, and title is always set to an
            // empty string.
            p.alias = player.getDisplayName();
            p.displayName = player.getDisplayName();
            p.title = "";
            // Image URLs stay unset when the player has no image, which is what lets the account
            // avatar fill the icon below.
            if (player.hasIconImage()) {
                p.iconUrl = player.getIconImageUri().toString();
            }
            if (player.hasHiResImage()) {
                p.imageUrl = player.getHiResImageUri().toString();
            }
            // putOpt skips null values, so a missing id or token leaves no key in serviceData
            // rather than a JSON null.
            p.serviceData.putOpt("openId", player.getOpenId());
            p.serviceData.putOpt("openIdSign", player.getOpenIdSign());
            p.serviceData.putOpt("unionId", player.getUnionId());
            p.serviceData.putOpt("accessToken", player.getAccessToken());

            if (account != null){
                // The account avatar is only a fallback: it is used only when the player supplied
                // no icon image.
                if (account.getAvatarUriString() != null && p.iconUrl == null) {
                    p.iconUrl = account.getAvatarUriString();
                }
                // The whole account is stored as JSON under authAccount for consumers that need
                // more than the player fields.
                p.serviceData.putOpt("authAccount", account.toJsonObject());
            }

        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return p;
    }
    

    
    ////////////////////////////////////////////////////////////////////////
    //
    //  ERRORS
    //
    
    public static String formatErrorForEvent(Exception e)
    {
        try
        {
            JSONObject error = new JSONObject();
            // A non-null exception gets its translated code, which is 1 for anything that is not
            // an ApiException; putOpt drops a null message, so an exception without a message
            // produces only the code key.
            if (e != null) {
                error.putOpt("code", getStatusCodeForException(e));
                error.putOpt("message", e.getMessage());
            }else{
                // A null exception is reported as code -1 with a fixed message.
                error.put("code", -1);
                error.put("message", "Unknown error");
            }
            return error.toString();
        }
        catch ( Exception ee)
        {
            ee.printStackTrace();
            // If building the JSON fails, an empty JSON object string is returned so callers still
            // receive parseable JSON.
            return "{}";
        }
    }
    

    
    ////////////////////////////////////////////////////////////////////////
    //
    //  ACHIEVEMENT
    //

    public static Achievement fromAchievement(com.huawei.hms.jos.games.achievement.Achievement from) {
        // The Achievement is created before the try, so a failed conversion, including a null
        // source that throws in the logging call, still returns a default object instead of
        // throwing.
        Achievement achievement = new Achievement();
        try {
            Logger.d(TAG, "fromAchievement: [name: %s type: %d state: %d]", from.getDisplayName(), from.getType(), from.getState());
            achievement.id = from.getId();
            achievement.name = from.getDisplayName();
            achievement.description = from.getDescInfo();
            achievement.points = 0; // points not supported
            achievement.type = achievementType(from.getType());
            achievement.state = achievementState(from.getState());
            // Missing thumbnails become empty strings rather than null.
            achievement.iconUnlockedUrl = from.getReachedThumbnailUri() == null ? "" : from.getReachedThumbnailUri().toString();
            achievement.iconLockedUrl = from.getVisualizedThumbnailUri() == null ? "" : from.getVisualizedThumbnailUri().toString();
            achievement.currentSteps = from.getReachedSteps();
            achievement.totalSteps = from.getAllSteps();
        } catch (Exception e) {
            Errors.handleException(null, e);
        }
        return achievement;
    }

    /**
     * Huawei type 2 maps to 1; every other value, including unknown ones, maps to 0.
     */
    private static int achievementType(int type) {
        // maps the Huawei achievement type to the extension's type
        if (2 == type) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Huawei state 1 maps to 1, states 0 and 3 map to 0, and anything else, such as 2, maps to 2.
     */
    private static int achievementState(int state) {
        switch (state) {
            case 1:
                    return 1;
            case 0:
            case 3:
                    return 0;
            default:
                return 2;
        }
    }
    
    
    ////////////////////////////////////////////////////////////////////////
    //
    //  LEADERBOARD
    //

    public static Leaderboard leaderboardFromRanking(Ranking ranking){
        // Expects a non-null ranking: unlike fromAchievement there is no try block, so a null
        // argument throws to the caller.
        Leaderboard leaderboard = new Leaderboard();
        leaderboard.id = ranking.getRankingId();
        leaderboard.displayName = ranking.getRankingDisplayName(); // display name of ranking
        leaderboard.scoreOrder = leaderboardScoreOrder(ranking.getRankingScoreOrder());
        // A missing image URI becomes an empty string rather than null.
        leaderboard.imageUrl = ranking.getRankingImageUri() == null ? "" : ranking.getRankingImageUri().toString();
        return leaderboard;
    }

    /**
     * Only order 1 gives largest:first; every other value, including unknown ones, is treated as
     * smallest:first.
     */
    private static String leaderboardScoreOrder(int order) {
        if (1 != order) {
            return "smallest:first";
        }
        return "largest:first";
    }

    /**
     * Expects a non-null score. The owner goes through fromPlayer without an account, so player is
     * null whenever getScoreOwnerPlayer returns null.
     */
    public static LeaderboardScore fromRankingScore(RankingScore score) {
        LeaderboardScore leaderboardScore = new LeaderboardScore();
        leaderboardScore.player = fromPlayer(score.getScoreOwnerPlayer());
        leaderboardScore.displayRank = score.getDisplayRank();
        leaderboardScore.displayScore = score.getRankingDisplayScore();
        leaderboardScore.rank = score.getPlayerRank();
        leaderboardScore.rawScore = score.getPlayerRawScore();
        leaderboardScore.tag = score.getScoreTips();
        leaderboardScore.timestamp = score.getScoreTimestamp();
        return leaderboardScore;
    }
    
    
}
