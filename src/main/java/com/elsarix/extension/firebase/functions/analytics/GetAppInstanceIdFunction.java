/*
 * Exposes the analytics controller's app instance id to the AIR runtime as a native function and
 * wraps the returned string in an FREObject.
 */
package com.elsarix.extension.firebase.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.FirebaseContext;
import com.elsarix.extension.firebase.utils.Errors;

//
// GetAppInstanceId
//
//   Gets the Firebase App Instance Id from the analytics controller.
//

public class GetAppInstanceIdFunction  implements FREFunction
{
   @Override
   public FREObject call( FREContext context, FREObject[] args )
   {
      try {
         return FREObject.newObject(
                 ((FirebaseContext) context).controller().analytics().getAppInstanceId()
         );
      } catch (Exception e) {
         // On any failure the exception goes to the error handler, and the caller receives null
         // instead of a wrapped value.
         Errors.handleException(e);
      }
      return null;
   }

}
