package com.elsarix.core.utils;

import android.content.Intent;

/**
 * Receives the result of an activity started through DispatchActivity.
 */
public interface IActivityResultHandler
{
    void onActivityResult( int requestCode, int resultCode, Intent data );
}
