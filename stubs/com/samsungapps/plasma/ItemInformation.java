// Billing stand-in: an item of the store with its price and how its currency unit is written.
package com.samsungapps.plasma;

/**
 * Holds an item's price and currency display flags, set once in the constructor and returned
 * unchanged.
 */
public class ItemInformation
{
    private final double m_itemPrice;
    private final String m_currencyUnit;
    private final boolean m_currencyUnitPrecedes;
    private final boolean m_currencyUnitHasPenny;

    public ItemInformation(double itemPrice, String currencyUnit, boolean currencyUnitPrecedes, boolean currencyUnitHasPenny)
    {
        m_itemPrice = itemPrice;
        m_currencyUnit = currencyUnit;
        m_currencyUnitPrecedes = currencyUnitPrecedes;
        m_currencyUnitHasPenny = currencyUnitHasPenny;
    }

    public double getItemPrice()
    {
        return m_itemPrice;
    }

    public String getCurrencyUnit()
    {
        return m_currencyUnit;
    }

    public boolean getCurrencyUnitPrecedes()
    {
        return m_currencyUnitPrecedes;
    }

    public boolean getCurrencyUnitHasPenny()
    {
        return m_currencyUnitHasPenny;
    }
}
