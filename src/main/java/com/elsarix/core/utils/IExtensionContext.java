package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What an extension needs of its host, the AIR context or the Unity plugin.
 */
public interface IExtensionContext
{
    /**
     * Sends an event to the host's code.
     */
    void dispatchEvent( String code, String data );

    Activity getActivity();
}
