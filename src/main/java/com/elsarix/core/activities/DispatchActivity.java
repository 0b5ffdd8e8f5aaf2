package com.elsarix.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsarix.core.utils.IActivityResultHandler;

/**
 * Starts the intent it carries under Intent.EXTRA_INTENT for a result, with the request code under
 * "extraRequestCode", hands the result to resultHandler and finishes. It serves hosts, such as
 * Unity, whose activity gives extensions no activity results.
 */
public class DispatchActivity extends Activity
{
    public static final String EXTRA_REQUEST_CODE = "extraRequestCode";

    public static IActivityResultHandler resultHandler;


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // A recreated activity has already started the intent.
        if ( savedInstanceState == null )
        {
            Intent intent = getIntent().getParcelableExtra( Intent.EXTRA_INTENT );
            startActivityForResult( intent, getIntent().getIntExtra( EXTRA_REQUEST_CODE, 0 ) );
        }
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if ( resultHandler != null )
        {
            resultHandler.onActivityResult( requestCode, resultCode, data );
        }
        finish();
    }

}
