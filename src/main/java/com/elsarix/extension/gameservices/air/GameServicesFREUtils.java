/*
 * Converts between AIR FREObjects and game-service value objects. It reads named ActionScript
 * properties into Player, Participant, ParticipantResult and SavedGame fields, and builds a plain
 * ActionScript Object from a Player. The readers nest, so a result object is read as result, then
 * participant, then player. The Player and Participant readers call getAsString and getAsInt
 * directly on each property, so any failure propagates to the caller. The SavedGame reader checks
 * each property, substitutes defaults and swallows failures in its owner and byte-data steps.
 */
package com.elsarix.extension.gameservices.air;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.extension.gameservices.objects.Participant;
import com.elsarix.extension.gameservices.objects.ParticipantResult;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.objects.SavedGame;

import org.json.JSONObject;

public class GameServicesFREUtils
{
    public static final String TAG = "GameServicesFREUtils";

    public static Player playerFromFREObject( FREObject object ) throws Exception
    {
        // A null object yields a null Player, so a null "player" property gives a participant with
        // a null player.
        if (object != null) {
            Player player = new Player();
            player.id = object.getProperty( "id" ).getAsString();
            player.teamPlayerId = object.getProperty( "teamPlayerId" ).getAsString();
            player.playerId = object.getProperty( "playerId" ).getAsString();
            player.displayName = object.getProperty( "displayName" ).getAsString();
            player.alias = object.getProperty( "alias" ).getAsString();
            player.title = object.getProperty( "title" ).getAsString();

            // Only the two image URLs are optional here; they stay unset when the property is
            // null.
            if (object.getProperty( "iconUrl" ) != null) player.iconUrl = object.getProperty( "iconUrl" ).getAsString();
            if (object.getProperty( "imageUrl" ) != null) player.imageUrl = object.getProperty( "imageUrl" ).getAsString();

            // Timestamps arrive as ActionScript Numbers (doubles) and are truncated to long; for
            // example, 1.7e12 becomes 1700000000000.
            player.lastPlayedWithTimestamp = (long) object.getProperty( "lastPlayedWithTimestamp" ).getAsDouble();
            player.modifiedTimestamp = (long) object.getProperty( "modifiedTimestamp" ).getAsDouble();
            // serviceDataJSON holds a JSON string that is parsed back into an object, and invalid
            // JSON throws to the caller.
            player.serviceData = new JSONObject(object.getProperty( "serviceDataJSON" ).getAsString());
            return player;
        }
        return null;
    }


    public static FREObject playerToFREObject( Player player ) throws Exception
    {
        // The property names match those read by playerFromFREObject, so a Player can be written
        // here and read back there.
        FREObject object = FREObject.newObject("Object", null);

        object.setProperty( "id", FREObject.newObject(player.id) );
        object.setProperty( "teamPlayerId", FREObject.newObject(player.teamPlayerId) );
        object.setProperty( "playerId", FREObject.newObject(player.playerId) );
        object.setProperty( "displayName", FREObject.newObject(player.displayName) );
        object.setProperty( "alias", FREObject.newObject(player.alias) );
        object.setProperty( "title", FREObject.newObject(player.title) );
        object.setProperty( "iconUrl", FREObject.newObject(player.iconUrl) );
        object.setProperty( "imageUrl", FREObject.newObject(player.imageUrl) );
        // No FREObject.newObject overload takes a long, so the long timestamps widen to double.
        // This matches the getAsDouble read in playerFromFREObject.
        object.setProperty( "lastPlayedWithTimestamp", FREObject.newObject(player.lastPlayedWithTimestamp) );
        object.setProperty( "modifiedTimestamp", FREObject.newObject(player.modifiedTimestamp) );
        // serviceData must be non-null, because toString is called on it directly.
        object.setProperty( "serviceDataJSON", FREObject.newObject(player.serviceData.toString()) );
        return object;
    }


    public static Participant participantFromFREObject( FREObject object ) throws Exception
    {
        Participant participant = new Participant();

        participant.participantId = object.getProperty( "participantId" ).getAsString();
        participant.player = playerFromFREObject( object.getProperty( "player" ) );
        participant.status = object.getProperty( "status" ).getAsInt();
        participant.displayName = object.getProperty( "displayName" ).getAsString();
        participant.iconUrl = object.getProperty( "iconUrl" ).getAsString();
        participant.imageUrl = object.getProperty( "imageUrl" ).getAsString();
        return participant;
    }


    public static ParticipantResult participantResultFromFREObject( FREObject object ) throws Exception
    {
        ParticipantResult participantResult = new ParticipantResult();
        // Reads the nested participant first, which in turn reads its nested player, before
        // reading the three integer fields.
        participantResult.participant = participantFromFREObject( object.getProperty( "participant" ) );
        participantResult.result = object.getProperty( "result" ).getAsInt();
        participantResult.placing = object.getProperty( "placing" ).getAsInt();
        participantResult.score = object.getProperty( "score" ).getAsInt();
        return participantResult;
    }


    public static SavedGame savedGameFromFREObject( FREObject object ) throws Exception
    {
        SavedGame savedGame = new SavedGame();
        // Every scalar property here is optional: a null property falls back to an empty string,
        // or to 0 for the two timestamps.
        savedGame.id = object.getProperty("id") != null ? object.getProperty("id").getAsString() : "";
        savedGame.uniqueName = object.getProperty("uniqueName") != null ? object.getProperty("uniqueName").getAsString() : "";
        savedGame.description = object.getProperty("description") != null ? object.getProperty("description").getAsString() : "";
        // The timestamp comes from the property named "modified" and is truncated from double to
        // long.
        savedGame.lastModifiedTimestamp = (long) (object.getProperty("modified") != null ? object.getProperty("modified").getAsDouble() : 0);
        savedGame.playedTime = (long) (object.getProperty("playedTime") != null ? object.getProperty("playedTime").getAsDouble() : 0);

        // Any failure while reading the owner is ignored, so the rest of the saved game is still
        // returned.
        try {
            savedGame.owner = playerFromFREObject(object.getProperty("owner"));
        } catch (Exception e) {}

        try {
            if (object.getProperty("data") != null) {
                FREByteArray bytes = (FREByteArray) object.getProperty("data");
                // The byte array must be acquired before its length and bytes can be read, and
                // released afterwards. An empty array leaves data unset.
                bytes.acquire();
                if (bytes.getLength() > 0) {
                    savedGame.data = new byte[(int) bytes.getLength()];
                    // Fills the new array, which is sized to getLength(), from the byte array's
                    // buffer.
                    bytes.getBytes().get( savedGame.data );
                }
                bytes.release();
            }
        } catch (Exception e) {}

        return savedGame;
    }

}
