package txf.parser.broker.ameritrade;

/**
 * Transaction history: DATE, TRANSACTION ID, DESCRIPTION, QUANTITY, SYMBOL, PRICE, COMMISSION,
 * AMOUNT, NET CASH BALANCE, ...
 */
public class Ameritrade2010TradeCSVParser extends Ameritrade2009TradeCSVParser {
    public Ameritrade2010TradeCSVParser() {
        descriptionIndex = 2;
        quantityIndex = 3;
        symbolIndex = 4;
        priceIndex = 5;
        amountIndex = 7;
    }
}
