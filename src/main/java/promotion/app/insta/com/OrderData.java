/*
 * Holds one purchase order as four strings with bean getters and setters; the database stub's
 * toTree reads those getters into the keys email, appUrl, product and dateTime.
 */
package promotion.app.insta.com;

public class OrderData {
    private String email, appUrl, product, dateTime;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
