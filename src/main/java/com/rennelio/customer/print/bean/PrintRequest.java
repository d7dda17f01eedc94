package com.rennelio.customer.print.bean;

/**
 * What the report query hands to the printer: a card-sales report or a settlement report.
 */
public class PrintRequest {
    private DetailReport detailReport;
    private SettleReport settleReport;

    public DetailReport getDetailReport() {
        return detailReport;
    }

    public SettleReport getSettleReport() {
        return settleReport;
    }
}
