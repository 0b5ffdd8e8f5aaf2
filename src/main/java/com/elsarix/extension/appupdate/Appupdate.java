/*
 * Holds the extension's identity constants and the single shared context that the error helper
 * reports through.
 */
package com.elsarix.extension.appupdate;

import com.elsarix.core.utils.IExtensionContext;

public class Appupdate
{
    public static final String ID = "com.elsarix.Appupdate";
    public static final String VERSION = "1.0";
    public static final String IMPLEMENTATION = "Android";
    /**
     * Set by AppupdateExtension.createContext or AppupdateUnityPlugin.instance, whichever host
     * runs; null until then.
     */
    public static IExtensionContext context;
}
