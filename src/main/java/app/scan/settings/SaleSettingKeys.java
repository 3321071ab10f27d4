/*
 * Names the keys under which sale, ticket, permission, currency, unit and store settings are
 * stored. AccountSession.getShopBanner reads shopBannerKey from the sale preference file that
 * PreferenceRegistry names after the saved host and store id, then parses its JSON into a
 * BannerResult. A banner saved for one store is therefore not seen under another.
 */
package app.scan.settings;

/**
 * Holds only string constants, and each value is the literal name written to storage, so renaming
 * a constant is harmless but editing its string orphans values already saved.
 */
public class SaleSettingKeys {
    /**
     * If nothing is stored under this key, getShopBanner returns a new BannerResult instead of
     * parsing.
     */
    public static final String shopBannerKey = "ShopBanner";
    /**
     * Stored strings must be used exactly as written, spelling and case included, to match entries
     * saved earlier.
     */
    public static final String getPriceBannerKey = "get_price_bannaer";
    public static final String timezoneKey = "timezone", gmtKey = "gmt";
    public static final String printAfterPayKey = "PrintAfterPay";
    public static final String enableTicketPreviewKey = "EnableTicketPreview";
    public static final String ticketFormatKey = "TicketFormat";
    public static final String ticketPrintKey = "TicketPrint", ticketPrintModeKey = "TicketPrintMode";
    public static final String enableCashBoxKey = "EnableCashBox";
    public static final String wipedZeroModeKey = "WipedZeroMode";
    /**
     * The keys from here through enableSeeSupplierKey are stored in lower camel case, while most
     * ticket keys start with a capital letter, so lookups have to keep that case.
     */
    public static final String costPriceAccessibilityKey = "costPriceAccessibility";
    public static final String orderAccessibilityKey = "orderAccessibility";
    public static final String customerAccessibilityKey = "customerAccessibility";
    public static final String priceChangeabilityKey = "priceChangeability";
    public static final String productEditabilityKey = "productEditability";
    public static final String stockEditabilityKey = "stockEditability";
    public static final String saleOrderEditabilityKey = "saleOrderEditability";
    /**
     * The stored string is not spelled like the constant name, so code should read and write
     * through the constant instead of a retyped literal.
     */
    public static final String financeEditabilityKey = "fianceEditability";
    public static final String financeAccessibilityKey = "financeAccessibility";
    public static final String sumAccessibilityKey = "sumAccessibility";
    public static final String ipRestrictionKey = "ipRestriction";
    public static final String enableSaleDiscountKey = "enableSaleDiscount";
    public static final String enableSaleCostPriceKey = "enableSaleCostPrice";
    public static final String enableChangeSaleDiscountKey = "enableChangeSaleDiscount";
    public static final String enableSaleOldPriceKey = "enableSaleOldPrice";
    public static final String enableChangeSaleOperatorKey = "enableChangeSaleOperator";
    public static final String enableSaleSamePriceKey = "enableSaleSamePrice";
    public static final String enableConfirmSaleOrderKey = "enableConfirmSaleOrder";
    public static final String enablePickingSaleOrderKey = "enablePickingSaleOrder";
    public static final String enableShippingSaleOrderKey = "enableShippingSaleOrder";
    public static final String enablePaySaleOrderKey = "enablePaySaleOrder";
    public static final String enableSeeHiddenSaleOrderKey = "enableSeeHiddenSaleOrder";
    public static final String enableGrantPrivilegesKey = "enableGrantPrivileges";
    public static final String enableDeleteSaleOrderKey = "enableDeleteSaleOrder";
    public static final String enableSeePriceKey = "enableSeePrice";
    public static final String enableSeeSupplierKey = "enableSeeSupplier";
    public static final String ticketVoucherKey = "TicketVoucher";
    public static final String ticketSerialNumberKey = "TicketSerialNumber";
    public static final String workingTimeStartKey = "workingTimeStart";
    public static final String workingTimeEndKey = "workingTimeEnd";
    public static final String ticketTitleKey = "TicketTitle";
    public static final String ticketFooterKey = "TicketFooter", ticketSubItemsKey = "TicketSubItems";
    public static final String ticketQtyKey = "TicketQTY";
    public static final String ticketTaxTotalKey = "TicketTaxTotal";
    public static final String ticketDiscountKey = "TicketDiscount", ticketWipedZeroKey = "TicketWipedZero";
    public static final String ticketPayableKey = "TicketPayable";
    public static final String ticketCashKey = "TicketCash";
    public static final String ticketCreditKey = "TicketCredit";
    public static final String ticketDebitKey = "TicketDebit";
    public static final String ticketWxPayKey = "TicketWXPay";
    public static final String ticketAlipayKey = "TicketAlipay";
    public static final String ticketVipCardKey = "TicketVipCard", ticketVipBalanceKey = "TicketVipBalance";
    public static final String ticketChangerCurKey = "TicketChangerCur";
    public static final String ticketCompanyKey = "TicketCompany";
    public static final String ticketSalerKey = "TicketSaler";
    public static final String ticketMemoKey = "TicketMemo";
    public static final String ticketNoKey = "TicketNO";
    public static final String ticketSoIdKey = "TicketSoId";
    public static final String ticketTaxKey = "TicketTax";
    public static final String ticketWithoutTaxKey = "TicketWithoutTax";
    public static final String ticketChargeKey = "TicketCharge";
    public static final String ticketTotalKey = "TicketTotal";
    public static final String ticketWholeDiscountKey = "TicketWholeDiscount";
    /**
     * This ticket key is stored as EnablePrintAddress, not under a Ticket prefix like its
     * neighbours.
     */
    public static final String ticketPrintAddressKey = "EnablePrintAddress";
    public static final String saleServiceRateKey = "SaleServiceRate";
    public static final String enableSaleAuthorizeKey = "EnableSaleAuthorize";

    public static final String saleAddModeKey = "SaleAddMode";
    public static final String maxSaleDiscountKey = "maxSaleDiscount";
    public static final String retailWarehouseIdKey = "retailWarehouseId";
    public static final String baseCurrencyKey = "BaseCurrency";
    public static final String secondCurrencyKey = "SecondCurrency";
    public static final String thirdCurrencyKey = "ThirdCurrency";
    public static final String defaultPriceGroupKey = "DefaultPriceGroup";
    public static final String autoUploadUnderWifiKey = "AutoUploadUnderWifi";
    public static final String myStoreKey = "MyStore";
    public static final String unitUnitKey = "UnitUnit";
    public static final String boxUnitKey = "BoxUnit";
    public static final String bagUnitKey = "BagUnit";
    public static final String bigBagUnitKey = "BigBagUnit";
    /**
     * The stored string is seeAllProduct, without the enable prefix the constant name carries.
     */
    public static final String enableSeeAllProductKey = "seeAllProduct";

    /**
     * POS销售类型
     */
    public static final String posSaleTypeKey = "PosSaleType";
    /**
     * 默认的销售单类型
     */
    public static final String defaultSalePackageTypeKey = "DefaultSalePackageType";
    /**
     * 店铺默认税率
     */
    public static final String storeTaxRateKey = "StoreTaxRate";
}
