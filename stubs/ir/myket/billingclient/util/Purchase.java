/* Part of the billing stand-in (see ir/myket/billingclient/IabHelper.java). */
package ir.myket.billingclient.util;

public class Purchase {
    private final String sku;
    private final String token;
    private final String developerPayload;

    /**
     * Takes the product id, token and payload as plain values, unlike the billing library's
     * Purchase, which is built from the store's purchase JSON and signature and reads these fields
     * from that JSON.
     */
    public Purchase(String sku, String token, String developerPayload) {
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
