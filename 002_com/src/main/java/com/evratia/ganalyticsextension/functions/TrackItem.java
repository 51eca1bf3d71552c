/*
 * Records one purchased product as an ecommerce hit. Seven arguments describe the item
 * (transaction id, name, sku, category, price, quantity, currency), and the eighth and ninth carry
 * optional extras. The item becomes a Product tied to a purchase ProductAction that holds the
 * transaction id. The hit is sent as a screen view named "transaction", with the currency set as a
 * field. Each argument read is guarded separately, so an unreadable one keeps its starting value
 * of null or zero.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.evratia.ganalyticsextension.utils.AnalyticsTrackerFetcher;
import com.evratia.ganalyticsextension.utils.FREUtils;

import java.util.Map;

public class TrackItem implements FREFunction
{
    public static final String KEY = "trackItem";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
    	Log.v("GoogleAnalyticsContext", "TrackItem");
        String transactionId = null;
        String name = null;
        String sku = null;
        String category = null;
        double price = 0;
        int quantity = 0;
        String currencyCode = null;
        Map<String, String> extraParam = null;        
 
        try
        {
        	transactionId = args[0].getAsString();
        }
        catch (Exception e)
        {
            Log.i("TrackItem", "Unable to read the parameter : " + e.getLocalizedMessage());
        }

        try
        {
        	name = args[1].getAsString();
        }

        catch (Exception e)
        {
            Log.i("TrackItem", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        try
        {
        	sku = args[2].getAsString();
        }

        catch (Exception e)
        {
            Log.i("TrackItem", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        try
        {
        	category = args[3].getAsString();
        }

        catch (Exception e)
        {
            Log.i("TrackItem", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        try
        {
        	price = args[4].getAsDouble();
        }

        catch (Exception e)
        {
            Log.i("TrackItem", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        try
        {
        	// The cast truncates, so 2.9 arrives as quantity 2. Values beyond the int range clamp
        	// to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN becomes 0.
        	quantity = (int)args[5].getAsDouble();
        }

        catch (Exception e)
        {
            Log.i("TrackItem", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        try
        {
        	currencyCode = args[6].getAsString();
        }

        catch (Exception e)
        {
            Log.i("TrackItem", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        Product product = new Product();
        
        // The sku, not the transaction id, becomes the product id; the transaction id goes on the
        // ProductAction below.
        product.setId(sku);
        product.setName(name);
        product.setCategory(category);
        product.setPrice(price);
        product.setQuantity(quantity);
                
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);
        productAction.setTransactionId(transactionId);
        
        // These indexes are unguarded, so args needs at least nine entries. Extras apply only when
        // both objects are non-null.
        FREObject keyArr = args[7]; 
        FREObject valueArr = args[8]; 
        if (keyArr != null && valueArr != null)
        {
            extraParam = FREUtils.getDictionaryFromAS3(keyArr, valueArr);
        }
        
        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());
			
        // The product data travels on a screen-view hit: "&cd" names the screen "transaction" and
        // "&cu" carries the currency code. Extras are set afterwards, so an extra keyed "cd" or
        // "cu" replaces these values.
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();  
        builder.addProduct(product);
        builder.setProductAction(productAction);
        builder.set("&cd", "transaction");
        builder.set("&cu", currencyCode);
               
        if (extraParam != null)
        {
			for (Map.Entry<String, String> entry : extraParam.entrySet()) 
			{
				String keyForEntry = "&" + entry.getKey();
				String valueForEntry = entry.getValue();
				builder.set(keyForEntry, valueForEntry);
			}
        }
        tracker.send(builder.build());
        
        if(FREUtils.isDebug)
		{
			Log.d("GoogleAnalytics", "TrackItem sku :" + sku + " name: " + name + " category: " +category + " price: " +price + " quantity: " +quantity 
												+ " transactionId: " +transactionId + " currencyCode: " +currencyCode + " extraParam : " + extraParam);
		}
        
        return null;
    }

}
