/* Part of the billing stand-in (see ir/myket/billingclient/IabHelper.java): the stand-in returns none. */
package ir.myket.billingclient.util;

public class SkuDetails {
    private final String price;
    private final String title;
    private final String description;

    /**
     * Takes price, title and description as plain values, unlike the billing library's SkuDetails,
     * which is built from the store's product JSON and reads them from it.
     */
    public SkuDetails(String price, String title, String description) {
        this.price = price;
        this.title = title;
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
