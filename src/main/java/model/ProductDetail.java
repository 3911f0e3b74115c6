/*
 * Mutable credit-pack record, filled field by field through setters. The price value, price text,
 * currency and credit can also be read back.
 */
package model;

/**
 * A credit pack as the billing catalogue describes it, with the credit it gives.
 */
public class ProductDetail {
    private String productId;
    private String title;
    private String description;
    /**
     * A boxed Double, so it stays null when no numeric price was set, unlike credit, which starts
     * at 0.
     */
    private Double priceValue;
    /**
     * The display form of the price, kept separately from priceValue and currency.
     */
    private String priceText;
    private String currency;
    private int credit;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(Double priceValue) {
        this.priceValue = priceValue;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }
}
