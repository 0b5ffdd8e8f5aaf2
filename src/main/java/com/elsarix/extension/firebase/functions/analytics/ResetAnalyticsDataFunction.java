/*
 * Asks the analytics controller to clear the analytics data for this instance when called from the
 * AIR runtime.
 */
package com.elsarix.extension.firebase.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.FirebaseContext;
import com.elsarix.extension.firebase.utils.Errors;

//
// ResetAnalyticsData
//
//   Clears all analytics data for this instance.
//

public class ResetAnalyticsDataFunction  implements FREFunction
{
   @Override
   public FREObject call( FREContext context, FREObject[] args )
   {
      try {
         ((FirebaseContext) context).controller().analytics().resetAnalyticsData();
      } catch (Exception e) {
         Errors.handleException(e);
      }
      // Returns null whether or not the reset succeeded; failures are reported only through the
      // error handler.
      return null;
   }

}
