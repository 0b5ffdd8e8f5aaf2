package com.elsarix.extension.firebase.functions.analytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.firebase.FirebaseContext;
import com.elsarix.extension.firebase.utils.Errors;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

//
// SetConsent
//
//   Sets the consent settings for analytics.
//
//      :consentSettings:String - A JSON object mapping consent type keys to consent status values.
//      :return: the result of setting the consent
//
//   :event: none
//

public class SetConsentFunction  implements FREFunction
{
   /**
    * args[0] must hold a JSON object string. Invalid JSON, a missing argument or a non-string
    * value throws, which is handled by Errors, and null is returned.
    */
   @Override
   public FREObject call( FREContext context, FREObject[] args )
   {
      FREObject result = null;
      try {
         FirebaseContext         firebaseContext = (FirebaseContext) context;

         String consentSettings_string = args[0].getAsString();
         JSONObject consentSettings_json      = new JSONObject(consentSettings_string);

         HashMap<String, String> consentSettings = new HashMap<>();

         // getString requires every value to be a string. A numeric or boolean value throws, so no
         // consent is set at all.
         Iterator<String> keysIter = consentSettings_json.keys();
         while (keysIter.hasNext()) {
            String k = keysIter.next();
            consentSettings.put(k, consentSettings_json.getString(k));
         }


         result = FREObject.newObject(
                 firebaseContext.controller().analytics().setConsent(consentSettings)
         );

      } catch (Exception e) {
         Errors.handleException(e);
      }
      return result;
   }

}
