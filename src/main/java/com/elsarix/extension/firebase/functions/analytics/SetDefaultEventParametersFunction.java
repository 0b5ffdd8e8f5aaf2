package com.elsarix.extension.firebase.functions.analytics;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.FirebaseContext;
import com.elsarix.extension.firebase.utils.Errors;

import java.util.Iterator;

import org.json.JSONObject;

//
// SetDefaultEventParameters
//
//   Sets the default event parameters from a JSON object of parameter values.
//   String, number and boolean values are copied into the parameters bundle.
//
//      :params:String - JSON object with params to be set
//      :return: the result of setting the default event parameters
//
//   :event: none
//

public class SetDefaultEventParametersFunction  implements FREFunction
{
   /**
    * Keys whose values are not of a handled type, such as nested objects, arrays or null, are
    * silently skipped. Invalid JSON makes the call return null.
    */
   @Override
   public FREObject call( FREContext context, FREObject[] args )
   {
      FREObject result = null;
      try {
         FirebaseContext         firebaseContext = (FirebaseContext) context;

         String defaultEventParams_string = args[0].getAsString();
         JSONObject defaultEventParams_json      = new JSONObject(defaultEventParams_string);

         Bundle defaultEventParams = new Bundle();
         Iterator<String> keysIter = defaultEventParams_json.keys();
         while (keysIter.hasNext()) {
            String k = keysIter.next();
            Object v = defaultEventParams_json.get(k);

            if (v instanceof String) {
               defaultEventParams.putString(k, (String) v);
            } else if (v instanceof Double) {
               defaultEventParams.putDouble(k, (Double) v);
            } else if (v instanceof Float) {
               defaultEventParams.putDouble(k, ((Float) v).floatValue());
            } else if (v instanceof Integer) {
               defaultEventParams.putInt(k, (int) v);
            } else if (v instanceof Long) {
               defaultEventParams.putLong(k, (long) v);
            } else if (v instanceof Boolean ) {
               defaultEventParams.putBoolean(k, (boolean) v);
            }
         }


         result = FREObject.newObject(
                 firebaseContext.controller().analytics().setDefaultEventParameters(defaultEventParams)
         );

      } catch (Exception e) {
         Errors.handleException(e);
      }
      return result;
   }

}
