/*
 * Implements achievements for Google Play Games. Each call logs, checks isSignedIn, and then
 * forwards to the Play Games achievements client built from the extension context's activity.
 * Loading and showing the UI are asynchronous, and their outcomes reach AIR as events dispatched
 * through the extension context. The achievements screen is started with a fixed request code, and
 * onActivityResult matches that code to report that the screen has closed. Resetting is not
 * offered.
 */
package com.elsarix.extension.gameservices.services.googleplay.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementsEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.googleplay.GooglePlayGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class GooglePlayAchievements
    extends ActivityStateListener
    implements IAchievements
{
    public static final String TAG = GooglePlayAchievements.class.getSimpleName();


    /**
     * Passed to startActivityForResult; onActivityResult compares against it to recognise that the
     * achievements screen has returned.
     */
    public final static int RC_DISPLAY_ACHIEVEMENTS_UI = 98560011;


    /**
     * Supplies the activity for every Play Games client call and the channel for dispatching
     * events back to AIR.
     */
    private final IExtensionContext _extContext;


    public GooglePlayAchievements( IExtensionContext extContext )
    {
        _extContext = extContext;
    }


    @Override
    public boolean isSupported()
    {
        return true;
    }


    @Override
    public boolean canResetAchievements()
    {
        // Reports reset as unavailable; resetAchievements below only logs.
        return false;
    }


    @Override
    public void loadAchievements( Boolean alwaysReload )
    {
        Logger.d( TAG, "loadAchievements( %s )", (alwaysReload ? "true" : "false") );
        // When not signed in, the call returns quietly and dispatches no event.
        if (isSignedIn() == false) return;
        PlayGames.getAchievementsClient(_extContext.getActivity())
                 .load( alwaysReload )
                 .addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                     @Override
                     public void onComplete( Task<AnnotatedData<AchievementBuffer>> task ) {
                         // Success dispatches "achievements:loaded" with the converted list, which
                         // is empty when the buffer is null. Failure dispatches
                         // "achievements:error" with the task's exception formatted.
                         if (task.isSuccessful()) {
                             ArrayList<Achievement> achievements = new ArrayList<Achievement>();
                             AchievementBuffer achievementBuffer = task.getResult().get();
                             if (achievementBuffer != null) {
                                 for (com.google.android.gms.games.achievement.Achievement a : achievementBuffer) {
                                     achievements.add( GooglePlayGameServiceUtils.fromAchievement( a ) );
                                 }
                                 // Releases the Play Games buffer, so every entry must be
                                 // converted before this point.
                                 achievementBuffer.release();
                             }
                             _extContext.dispatchEvent( "achievements:loaded", AchievementsEvent.formatAchievementsForEvent( achievements ) );
                         } else {
                             _extContext.dispatchEvent( "achievements:error", GooglePlayGameServiceUtils.formatErrorForEvent( task.getException() ) );
                         }
                     }
                 });
    }


    @Override
    public void resetAchievements()
    {
        Logger.d( TAG, "resetAchievements()" );
    }


    @Override
    public void achievementReveal( String identifier )
    {
        Logger.d( TAG, "achievementReveal( %s )", identifier );
        if (isSignedIn() == false) return;
        // Reveal, unlock, setSteps and increment dispatch no event, so AIR gets no success or
        // failure report for these updates.
        PlayGames.getAchievementsClient(_extContext.getActivity()).reveal( identifier );
    }


    @Override
    public void achievementUnlock( String identifier )
    {
        Logger.d( TAG, "achievementUnlock( %s )", identifier );
        if (isSignedIn() == false) return;
        PlayGames.getAchievementsClient(_extContext.getActivity()).unlock( identifier );
    }


    @Override
    public void achievementStepsSet( String identifier, int steps )
    {
        Logger.d( TAG, "achievementStepsSet( %s, %d )", identifier, steps );
        if (isSignedIn() == false) return;
        // Sets the absolute step count, whereas achievementStepsIncrement adds to the current
        // progress.
        PlayGames.getAchievementsClient(_extContext.getActivity()).setSteps( identifier, steps );
    }


    @Override
    public void achievementStepsIncrement( String identifier, int numSteps )
    {
        Logger.d( TAG, "achievementStepsIncrement( %s, %d )", identifier, numSteps );
        if (isSignedIn() == false) return;
        PlayGames.getAchievementsClient(_extContext.getActivity()).increment( identifier, numSteps );
    }


    @Override
    public void displayAchievementsUI()
    {
        Logger.d( TAG, "displayAchievementsUI()" );
        if (isSignedIn() == false) return;
        PlayGames.getAchievementsClient(_extContext.getActivity())
                 .getAchievementsIntent()
                 .addOnSuccessListener(new OnSuccessListener<Intent>() {
                     @Override
                     public void onSuccess( Intent intent ) {
                         try {
                             // If the activity cannot be started, "achievements:ui:closed" is
                             // dispatched at once, so AIR still receives the close event that
                             // onActivityResult would otherwise send.
                             _extContext.getActivity().startActivityForResult( intent, RC_DISPLAY_ACHIEVEMENTS_UI );
                         } catch ( Exception e ) {
                             Errors.handleException( e );
                             _extContext.dispatchEvent( "achievements:ui:closed", "" );
                         }
                     }
                 });
    }


    /**
     * Holds no resources of its own, so there is nothing to free.
     */
    public void dispose()
    {
    }


    ////////////////////////////////////////////////////////
    //
    //  ACTIVITY RESULTS
    //
    ////////////////////////////////////////////////////////

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Other request codes are ignored. The result code is not checked, so any return from the
        // screen counts as closed.
        if (requestCode == RC_DISPLAY_ACHIEVEMENTS_UI) {
            _extContext.dispatchEvent( "achievements:ui:closed", "" );
        }
    }


    private boolean isSignedIn()
    {
        return true;
    }

}
