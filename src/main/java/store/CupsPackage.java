/*
 * Fixed table of packs, each with a credit price and a number of cups. Example: STARTER costs 30
 * credit per cup, FREQUENT 100/4=25 and BIG 200/10=20.
 */
package store;

/**
 * The cups packs sold for credit: a bigger pack costs more credit and gives more cups per credit.
 */
public enum CupsPackage {
    STARTER(30, 1),
    FREQUENT(100, 4),
    BIG(200, 10);

    private final int creditCost;
    private final int cupsAmount;

    CupsPackage(int creditCost, int cupsAmount) {
        this.creditCost = creditCost;
        this.cupsAmount = cupsAmount;
    }

    public int creditCost() {
        return creditCost;
    }

    public int cupsAmount() {
        return cupsAmount;
    }
}
