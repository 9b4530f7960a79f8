/* Part of the billing stand-in (see ir/myket/billingclient/IabHelper.java). */
package ir.myket.billingclient.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    public Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    /** The stand-in holds no product details. */
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
