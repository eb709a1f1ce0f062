/*
 * Connects a native game layer to the Plasma billing library. The native side calls
 * HandlePlasmaPriceAndroid or HandlePlasmaBuyAndroid, which store the IDs in shared fields and
 * post a Runnable to the activity's UI thread. Each Runnable lazily creates one Plasma object and
 * sends a request tagged with an incrementing transaction counter. Plasma answers through the
 * listener methods, which turn its result codes into a price string or an integer and return them
 * through the native callbacks.
 */
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchasedItemInformation;

import java.util.ArrayList;

class PlasmaInAppBilling implements PlasmaListener
{
		
	private String TAG =  "MarmaladeFXFramework"; 
	private int transactionId = 0;
	private Plasma plasma = null;
	public String m_groupID = null;
	public String m_itemID = null;
	
	/**
	 * Uses two decimals when the currency has pennies and none otherwise, then puts the unit
	 * before or after the number; for example, 0.99 with a preceding "$" gives "$0.99".
	 */
	private String getPriceStringWithCurrencyUnit(ItemInformation itemInfo) {
		String stPrice="";
		
		if  (itemInfo.getCurrencyUnitHasPenny())
			stPrice = String.format("%.2f", itemInfo.getItemPrice());
		else 
			stPrice = String.format("%.0f", itemInfo.getItemPrice());
		
		StringBuffer priceStrBuf = new StringBuffer();	
				
		if(itemInfo.getCurrencyUnitPrecedes())
		{
			priceStrBuf.append(itemInfo.getCurrencyUnit());
			priceStrBuf.append(stPrice);
		}
		else
		{
			priceStrBuf.append(stPrice);
			priceStrBuf.append(itemInfo.getCurrencyUnit());
		}
		return priceStrBuf.toString();
	}
	
	/**
	 * Only the first call builds the Plasma object, so a later call with a different groupID keeps
	 * the first group.
	 */
	private void initPlasma(String groupID )
	{
		if (plasma == null)
		{
			Log.i(TAG,  "Initiaizeing group start " + groupID);
			this.plasma = new Plasma(groupID, LoaderActivity.m_Activity);
			this.plasma.setPlasmaListener(this); // Set the plasma listener and process the callback method...ex) onItemInformationListReceived
			this.plasma.setDeveloperFlag(0);
			this.plasma.setShowProgressDialog(false); // hide progress dialog
			Log.i(TAG,  "Initiaizeing group end");
		}
	}
	
	
	// Return to marmalade
	public native void HandleInAppBillingPriceCallback(String result);
	
	// Return to marmalade
	public native void HandleInAppBillingBuyCallback(int result);
	
	private final transient  Runnable m_HandlePrice = new Runnable() {
        public void run() {
        	initPlasma(m_groupID);
        	Log.i(TAG,  "Request list start");
        	// The postfix increment passes the current value and then advances the counter, so
        	// each request gets a distinct id.
        	if( plasma.requestItemInformationList( transactionId++, 1, 1 ) )
        	{	
        		Log.i(TAG,  "Request list end success");
        	}else
        	{
				Log.i(TAG,  "Request list end failed");
			}
        }
    };
        
    private final transient  Runnable m_HandleBuy = new Runnable() {
        public void run() {
        	initPlasma(m_groupID);
		
			/* request to purchase item. The transactionId passed into this method is passed back
			when the transaction is finished. */	
			plasma.requestPurchaseItem( transactionId++, m_itemID );
        }
    };
	
    
	@Override
	public void onItemInformationListReceived( int transactionId, int resultCode, ArrayList<ItemInformation> itemInformationList )
	{
		Log.i(TAG,  "Got price info");
		String price = "";
		
		switch( resultCode)
		{
			/* success! get list */
			case 0:
				// On a failure or an empty list the price stays empty, and that empty string is
				// still sent back, so the native side gets one callback per reply.
				if( itemInformationList.size() > 0 )
				{
					price = getPriceStringWithCurrencyUnit(itemInformationList.get(0));
				}
				break;
			
			/* Failed for some reason */							
			default:
				Log.e( TAG, "Failed list item: " + resultCode );
				break;
		}
		Log.i(TAG,  "Got price info with price " + price);
		HandleInAppBillingPriceCallback(price);
	}
	
	@Override
	public void onPurchaseItemFinished( int transactionId, int resultCode, PurchasedItemInformation purchasedItemInfo )
	{
		Log.i(TAG,  "onPurchaseItemFinished received");
		// Maps Plasma codes to native values: 0 becomes 1, 100 becomes 2, and any other code
		// becomes 3.
		int result = 3;
		switch( resultCode)
		{
			case 0:
				result = 1;
				break;
			case 100:
				result = 2;
				break;
			default:
				result = 3; // failed to buy				
				Log.e( TAG, "Failed to buy item code: " + resultCode );
				break;
		}
		HandleInAppBillingBuyCallback(result);
	}
	
	/* not in use; the received list is ignored */
	@Override
	public void onPurchasedItemInformationListReceived( int transactionId, int resultCode, ArrayList<PurchasedItemInformation> purchasedItemInfoList )
	{
		Log.i(TAG,  "Got price info 2");
		switch(resultCode)
		{
			default:
				return;
		}
	}
		
	
	public void HandlePlasmaBuyAndroid(String groupID, String itemID)
	{
		// These fields are read later on the UI thread, so a second call before the Runnable runs
		// overwrites the IDs of the first.
		this.m_groupID = groupID;
		this.m_itemID = itemID;
		LoaderActivity.m_Activity.runOnUiThread(m_HandleBuy);        	
	}
	
	public void HandlePlasmaPriceAndroid(String groupID)
	{
		Log.i(TAG,  "Request list " + groupID + " ID.");
		this.m_groupID = groupID;
		LoaderActivity.m_Activity.runOnUiThread(m_HandlePrice);        	
	}
}
