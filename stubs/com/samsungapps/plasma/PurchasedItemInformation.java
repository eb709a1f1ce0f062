// Billing stand-in: what the store's billing service tells of a finished purchase (PlasmaInAppBilling reads none of it).
package com.samsungapps.plasma;

public class PurchasedItemInformation
{
}
