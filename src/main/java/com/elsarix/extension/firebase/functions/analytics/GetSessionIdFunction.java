/*
 * Exposes the analytics controller's current session id to the AIR runtime as a native function
 * and wraps the returned value in an FREObject.
 */
package com.elsarix.extension.firebase.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.FirebaseContext;
import com.elsarix.extension.firebase.utils.Errors;

//
// GetSessionId
//
//   Gets the current session Id for the client from the analytics controller.
//

public class GetSessionIdFunction  implements FREFunction
{
   @Override
   public FREObject call( FREContext context, FREObject[] args )
   {
      try {
         return FREObject.newObject(
                 ((FirebaseContext) context).controller().analytics().getSessionId()
         );
      } catch (Exception e) {
         // On any failure the exception goes to the error handler, and the caller receives null.
         Errors.handleException(e);
      }
      return null;
   }

}
