/*
 * Public static, non-final settings shared by the pdfjet report generators: margins, title font
 * sizes, column widths for each report layout, and cell and border colours. Any code can reassign
 * these fields at runtime, and every report generated afterwards uses the new values.
 */
package com.velredex.Pdf;

import android.graphics.Color;

public class PDFReportConstant {


    public static String COMPANY_NAME = "ShreeMobile";

    /**
     * Both colour sources give plain ints, which getCell accepts interchangeably.
     */
    public static int RECORD_CELL_COLOR = com.pdfjet.Color.white;
    public static Float TABLE_LEFT_MARGIN = 30f;
    public static Float TABLE_RIGHT_MARGIN = 30f;
    public static Float TABLE_FONT_SIZE_20_0_f = 20f;
    public static Float TABLE_FONT_SIZE_15_0_f = 15f;

    //ADDRESS BOOK WIDTH
    public static Integer TABLE_ADDRESSBOOK_TITLE_WIDTH = 110;
    public static Integer TABLE_ADDRESSBOOK_DETAILS_WIDTH = 425;

    // All Leadger Width
    public static Integer TABLE_ALLLEDGER_DATE_WIDTH = 80;
    public static Integer TABLE_ALLLEDGER_TYPE_WIDTH = 65;
    public static Integer TABLE_ALLLEDGER_REF_WIDTH = 90;
    public static Integer TABLE_ALLLEDGER_CREDIT_WIDTH = 150;
    public static Integer TABLE_ALLLEDGER_DEBIT_WIDTH = 150;

    // Voucher Width
    public static Integer TABLE_VOUCHER_ITEM_NAME_WIDTH = 200;
    public static Integer TABLE_VOUCHER_QTY_WIDTH = 85;
    public static Integer TABLE_VOUCHER_RATE_WIDTH = 100;
    public static Integer TABLE_VOUCHER_AMOUNT_WIDTH = 150;


    public static int RECORD_FOOTER_CELL_COLOR = Color.parseColor("#d1e3f2");
    public static int RECORD_HEADER_CELL_COLOR = Color.parseColor("#d1e3f2");
    public static int OPENING_BALANCE_CELL_COLOR = Color.parseColor("#d1d1d1");


    public static int TABLE_BORDER_COLOR = Color.parseColor("#d1d1d1");


}
