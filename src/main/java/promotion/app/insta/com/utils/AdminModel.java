/*
 * Holds one order as the admin side sees it: the field is named date where OrderData uses
 * dateTime. The fields are package-private, so other classes in utils can reach them directly.
 */
package promotion.app.insta.com.utils;

public class AdminModel {
    String appUrl, email, date, product;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
