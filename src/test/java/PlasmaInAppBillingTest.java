/*
 * Calls the default-package PlasmaInAppBilling with price and purchase requests against the stub
 * store, and checks what it would hand back to the game engine. A Robolectric shadow replaces the
 * two result callbacks so that each one records its argument instead of reaching native code. Each
 * test seeds the stub Plasma's static tables first. Each helper then sends one request, runs the
 * main looper and reads that object's shadow list.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarotor.spinballs.ActivityMain;
import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlasmaInAppBillingTest.ShadowPlasmaInAppBilling.class)
public class PlasmaInAppBillingTest
{
    /** Plays the engine's side: receives what the two native callbacks hand to it. */
    @Implements(className = "PlasmaInAppBilling")
    public static class ShadowPlasmaInAppBilling
    {
        /**
         * Prices arrive as String and purchase outcomes as Integer, so one Object list holds both.
         */
        final List<Object> received = new ArrayList<Object>();

        @Implementation
        protected void HandleInAppBillingPriceCallback(String result)
        {
            received.add(result);
        }

        @Implementation
        protected void HandleInAppBillingBuyCallback(int result)
        {
            received.add(result);
        }
    }

    @Before
    public void startGame()
    {
        Robolectric.buildActivity(ActivityMain.class).setup();
    }

    private static List<Object> price(String groupId)
    {
        PlasmaInAppBilling billing = new PlasmaInAppBilling();
        // A new object per request keeps its shadow list to this request's results, which is why
        // each assertion expects one element.
        billing.HandlePlasmaPriceAndroid(groupId);
        return received(billing);
    }

    private static List<Object> buy(String groupId, String itemId)
    {
        PlasmaInAppBilling billing = new PlasmaInAppBilling();
        billing.HandlePlasmaBuyAndroid(groupId, itemId);
        return received(billing);
    }

    /** What the engine's side received once the UI thread has run the request. */
    private static List<Object> received(PlasmaInAppBilling billing)
    {
        // Robolectric's paused main looper leaves posted work queued until idle() runs it, so
        // without this call the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ShadowPlasmaInAppBilling) Shadow.extract(billing)).received;
    }

    @Test
    public void priceIsTheFirstItemsWithItsCurrencyUnit()
    {
        Plasma.addItem("coins", new ItemInformation(1.99, "$", true, true));
        Plasma.addItem("coins", new ItemInformation(4.99, "$", true, true));
        Plasma.addItem("gems", new ItemInformation(1500, " KRW", false, false));
        // Only the first coins item counts: the unit goes before a two-decimal number, giving
        // $1.99. The gems unit, with its own leading space, goes after a number with no decimals.
        // An empty group gives an empty string.
        assertEquals(Arrays.asList("$1.99"), price("coins"));
        assertEquals(Arrays.asList("1500 KRW"), price("gems"));
        assertEquals(Arrays.asList(""), price("empty"));
    }

    @Test
    public void purchaseIsUnpaidUnlessPaidOrCancelled()
    {
        Plasma.setPurchaseResult("paid", 0);
        Plasma.setPurchaseResult("cancelled", 100);
        // An item with no set answer makes the stub report 1, which reaches the engine as 3; store
        // code 0 reaches it as 1, and 100 as 2.
        assertEquals(Arrays.asList(3), buy("coins", "unpaid"));
        assertEquals(Arrays.asList(1), buy("coins", "paid"));
        assertEquals(Arrays.asList(2), buy("coins", "cancelled"));
    }
}
