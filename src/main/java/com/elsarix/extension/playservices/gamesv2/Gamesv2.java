/*
 * Holds the extension's fixed id, implementation and version strings, plus the shared static
 * context that the AIR and Unity entry points assign.
 */
package com.elsarix.extension.playservices.gamesv2;

import com.elsarix.core.utils.IExtensionContext;

public class Gamesv2
{
    public static final String  ID                  = "com.elsarix.playservices.Gamesv2";
    public static final String  IMPLEMENTATION      = "Android";
    public static final String  VERSION             = "1.0";

    public static IExtensionContext     context   = null;

}
