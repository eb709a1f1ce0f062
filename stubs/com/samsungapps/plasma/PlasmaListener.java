// Billing stand-in: the listener through which the store's billing service answers.
package com.samsungapps.plasma;

import java.util.ArrayList;

public interface PlasmaListener
{
    public void onItemInformationListReceived(int transactionId, int resultCode, ArrayList<ItemInformation> itemInformationList);

    public void onPurchaseItemFinished(int transactionId, int resultCode, PurchasedItemInformation purchasedItemInfo);

    public void onPurchasedItemInformationListReceived(int transactionId, int resultCode, ArrayList<PurchasedItemInformation> purchasedItemInfoList);
}
