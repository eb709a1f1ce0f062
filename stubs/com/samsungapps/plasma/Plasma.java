// Billing stand-in for the store's in-app billing service (not to be had here). It holds only the items that a
// test's own call puts in a group, and a purchase is unpaid unless a test's own call sets another answer.
package com.samsungapps.plasma;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class Plasma
{
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_FAILURE = 1;
    private static final HashMap<String, ArrayList<ItemInformation>> s_groups = new HashMap<String, ArrayList<ItemInformation>>();
    private static final HashMap<String, Integer> s_purchaseResults = new HashMap<String, Integer>();

    private final String m_groupId;
    private PlasmaListener m_listener = null;

    public Plasma(String groupId, Activity activity)
    {
        m_groupId = groupId;
    }

    /** For a test's own call: puts an item into a group, numbered after those already there. */
    public static void addItem(String groupId, ItemInformation item)
    {
        if (!s_groups.containsKey(groupId))
        {
            s_groups.put(groupId, new ArrayList<ItemInformation>());
        }
        s_groups.get(groupId).add(item);
    }

    /** For a test's own call: the result code a purchase of the item answers (0 paid, 100 cancelled). */
    public static void setPurchaseResult(String itemId, int resultCode)
    {
        s_purchaseResults.put(itemId, resultCode);
    }

    public void setPlasmaListener(PlasmaListener listener)
    {
        m_listener = listener;
    }

    public void setDeveloperFlag(int flag)
    {
    }

    public void setShowProgressDialog(boolean show)
    {
    }

    public boolean requestItemInformationList(int transactionId, int startNum, int endNum)
    {
        ArrayList<ItemInformation> group = s_groups.get(m_groupId);
        ArrayList<ItemInformation> items = new ArrayList<ItemInformation>();
        for (int i = startNum; group != null && i <= endNum && i <= group.size(); i++)
        {
            items.add(group.get(i - 1));
        }
        m_listener.onItemInformationListReceived(transactionId, group == null ? RESULT_FAILURE : RESULT_SUCCESS, items);
        return true;
    }

    public void requestPurchaseItem(int transactionId, String itemId)
    {
        Integer resultCode = s_purchaseResults.get(itemId);
        if (resultCode == null)
        {
            resultCode = RESULT_FAILURE;
        }
        m_listener.onPurchaseItemFinished(transactionId, resultCode,
                resultCode == RESULT_SUCCESS ? new PurchasedItemInformation() : null);
    }
}
