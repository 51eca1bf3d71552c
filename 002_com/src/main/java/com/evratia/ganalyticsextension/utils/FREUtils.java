/*
 * Turns pairs of AS3 key and value arrays into Java string maps, and holds the debug flag that the
 * tracking functions check.
 */
package com.evratia.ganalyticsextension.utils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

public class FREUtils {

    /**
     * When true, the tracking functions log each hit they send.
     */
    public static boolean isDebug = false;

    public static Map<String, String> getDictionaryFromAS3(FREObject keys, FREObject values){
        Map<String, String> returnMap = null;
        try {
            FREArray keysArray = (FREArray) keys;
            FREArray valuesArray = (FREArray) values;
            String key, value;
            FREObject keyObject, valueObject;

            // Only complete pairs are used, so three keys and two values give two entries.
            long minCount = Math.min(keysArray.getLength(), valuesArray.getLength());

            // With either array empty, the method returns null rather than an empty map.
            if(minCount>0){
                returnMap = new HashMap<String, String>();
            }

            for (int i = 0; i < minCount; i++) {
                keyObject = keysArray.getObjectAt(i);
                key= keyObject.getAsString();
                valueObject = valuesArray.getObjectAt(i);
                value = valueObject.getAsString();

                // Duplicate keys keep the last value, so keys ["a","a"] with values ["1","2"] give
                // a=2.
                returnMap.put(key,value);
            }

        } catch (Exception e) {
            // unreadable arrays leave whatever was collected so far
        }
        return returnMap;
    }

}
