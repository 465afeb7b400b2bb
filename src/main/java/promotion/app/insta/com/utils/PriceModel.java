/*
 * One row of the price list: badge, price text and product description are set in the constructor
 * and are only read afterwards.
 */
package promotion.app.insta.com.utils;

public class PriceModel {
    private String badge, price, product;

    public PriceModel(String badge, String price, String product) {
        this.badge = badge;
        this.price = price;
        this.product = product;
    }

    public String getBadge() {
        return badge;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct() {
        return product;
    }
}
