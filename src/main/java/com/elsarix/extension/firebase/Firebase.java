package com.elsarix.extension.firebase;

import com.elsarix.core.utils.IExtensionContext;

public class Firebase
{
    /**
     * Shared context, set by the AIR extension when it creates the context. AIR dispose sets it
     * back to null.
     */
    public static IExtensionContext context;
}
