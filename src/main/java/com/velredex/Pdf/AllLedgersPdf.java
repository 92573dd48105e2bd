/*
 * Builds two PDF reports, a ledger statement and a voucher, from values a caller stores in a
 * HashMap under fixed string keys. Each public method shows the given progress dialog and then
 * does all the work on a new thread: it casts the map values, and if the record list is null or
 * empty it only dismisses the dialog. Otherwise it creates the file through the basePdfGenerator
 * field and fills a PDFjet Table with header, record and summary rows. A page loop draws the title
 * lines, the next part of the table and an "n of total" label on successive A4 pages until the
 * table has no rows left. A finally block then reports completion, dismisses the dialog and, only
 * if drawing finished, shows the PDF when flag is "show" or shares it otherwise.
 */
package com.velredex.Pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.TextBlock;
import com.pdfjet.TextLine;
import com.velredex.database.pojo.LedgerDetails;
import com.velredex.database.pojo.Voucher;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pages, cells, the shared fontBold and fontNormal, and the completion, show and share steps come
 * from inherited BasePdfGenerator members, while createPdf is invoked on the separately held
 * basePdfGenerator instance.
 */
public class AllLedgersPdf extends BasePdfGenerator {

    /**
     * Passed to showPdf or sharePdf from the worker thread once a report has been drawn.
     */
    private Context context;
    BasePdfGenerator basePdfGenerator;

    /**
     * Stores the context and builds the generator whose createPdf both report methods call with
     * the requested file name.
     */
    public AllLedgersPdf(Context context) {
        this.context = context;
        basePdfGenerator=new BasePdfGenerator();
    }

    /**
     * Expects an ArrayList<LedgerDetails> under "ledger_records" and Strings under "ledger_name",
     * "ledger_date", "opening_balance", "total_credit", "total_debit", "closing_balance" and
     * "company_name". A value of another type makes its cast throw, and the outer catch then only
     * dismisses the dialog. progressDialog must be non-null, because show() is called on it before
     * any null check. The method returns at once and the report is built on the new thread.
     */
    public void createLedgerDetailPdf(final HashMap<String, Object> pdfDataMap, final String flag, final String PDF_NAME, final ProgressDialog progressDialog) {
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<LedgerDetails> ledgerDetailsArrayList = (ArrayList<LedgerDetails>) pdfDataMap.get("ledger_records");
                    String PDF_HEADER_LEDGER_NAME = (String) pdfDataMap.get("ledger_name");
                    String PDF_HEADER_LEDGER_DATE_RANGE = (String) pdfDataMap.get("ledger_date");
                    String PDF_TABLE_OPENING_BALANCE_VALUE = (String) pdfDataMap.get("opening_balance");
                    String PDF_TABLE_FOOTER_CREDIT_VALUE = (String) pdfDataMap.get("total_credit");
                    String PDF_TABLE_FOOTER_DEBIT_VALUE = (String) pdfDataMap.get("total_debit");
                    String PDF_TABLE_CLOSING_BALANCE_VALUE = (String) pdfDataMap.get("closing_balance");
                    String PDF_COMPANY_NAME = (String) pdfDataMap.get("company_name");

                    // With a missing or empty list no file is created, and the else branch at the
                    // end dismisses the dialog.
                    if(ledgerDetailsArrayList!=null && ledgerDetailsArrayList.size()>0) {
                        basePdfGenerator.createPdf(PDF_NAME);

                        // The sum of the two side margins serves as the vertical position of the
                        // ledger name; the date range and the table are placed relative to it.
                        float yAxis = PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN;

                        // The label, alignment and width arrays are parallel by index, so column i
                        // takes entry i of each, and every row built below has exactly these five
                        // cells in this order.
                        String TABLE_COLUMN_HEADER_LABEL[] = {
                                "Date", "Type", "Reference", "Credit", "Debit"
                        };
                        Integer TABLE_COLUMN_ALIGN[] = {
                                Align.LEFT, Align.CENTER, Align.CENTER, Align.RIGHT, Align.RIGHT
                        };
                        Integer TABLE_COLUMN_WIDTH[] = {
                                PDFReportConstant.TABLE_ALLLEDGER_DATE_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_TYPE_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_REF_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_CREDIT_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_DEBIT_WIDTH
                        };

                        // Set to true only after the page loop completes, so a failure while
                        // building or drawing skips showing and sharing in the finally block.
                        boolean pdfDrawn = false;
                        try {
                            //Create Page
                            Page page = getA4Page();
                            //Create Table
                            Table table = new Table();
                            // Inside the page loop this location is replaced before each draw,
                            // which moves the table below the date-range block.
                            table.setLocation(30.0f, 85.0f);
                            table.rightAlignNumbers();

                            java.util.List<List<Cell>> tableData = new ArrayList<List<Cell>>();

                            List<Cell> cellList_header = new ArrayList<Cell>();
                            for (int i = 0; i < TABLE_COLUMN_HEADER_LABEL.length; i++) {
                                // The first row holds the bold column labels; setData below
                                // declares it as the single header row.
                                Cell cell = getCell(fontBold, TABLE_COLUMN_HEADER_LABEL[i], PDFReportConstant.RECORD_HEADER_CELL_COLOR);
                                cellList_header.add(cell);
                            }
                            tableData.add(cellList_header);

                            // The opening balance row puts its label in the Reference column and
                            // places the amount by sign. String.valueOf turns a null balance into
                            // "null", which has no minus, so a missing value takes the Credit
                            // branch.
                            List<Cell> cellList_row = new ArrayList<Cell>();
                            cellList_row.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            cellList_row.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            cellList_row.add(getCell(fontBold, "Opening", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            if (String.valueOf(PDF_TABLE_OPENING_BALANCE_VALUE).contains("-")) {
                                StringBuilder operningBalance = new StringBuilder(String.valueOf(PDF_TABLE_OPENING_BALANCE_VALUE));
                                // Removes the first character, so "-150.00" becomes "150.00" and
                                // is shown under Debit while Credit stays blank. A value without a
                                // minus goes under Credit unchanged.
                                operningBalance.replace(0, 1, "");
                                cellList_row.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                                cellList_row.add(getCell(fontBold, operningBalance.toString(), PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            } else {
                                cellList_row.add(getCell(fontBold, PDF_TABLE_OPENING_BALANCE_VALUE, PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                                cellList_row.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            }

                            tableData.add(cellList_row);

                            // Each LedgerDetails record becomes one row of five cells in the
                            // normal font.
                            for (int i = 0; i < ledgerDetailsArrayList.size(); i++) {
                                List<Cell> cellList_rows = new ArrayList<Cell>();
                                for (int j = 0; j < TABLE_COLUMN_HEADER_LABEL.length; j++) {
                                    // The column index j picks the field for the cell; a null or
                                    // empty field gives an empty cell.
                                    LedgerDetails ledgerDetails = ledgerDetailsArrayList.get(i);
                                    String item = "";
                                    if (j == 0) {
                                        // The date is passed through MyUtils.getFormattedDate only
                                        // when it is non-empty.
                                        item = !TextUtils.isEmpty(ledgerDetails.getDate()) ? MyUtils.getFormattedDate(ledgerDetails.getDate()) : "";
                                    } else if (j == 1) {
                                        item = !TextUtils.isEmpty(ledgerDetails.getType()) ? ledgerDetails.getType() : "";
                                    } else if (j == 2) {
                                        item = !TextUtils.isEmpty(ledgerDetails.getReference()) ? ledgerDetails.getReference() : "";
                                    } else if (j == 3) {
                                        // The credit amount is formatted with
                                        // setDoubleValueAfterDecimal and keeps any minus sign,
                                        // unlike the Debit column.
                                        item = (ledgerDetails.getCreditAmount() != null) ? item + com.velredex.util.NumberFormat.setDoubleValueAfterDecimal(ledgerDetails.getCreditAmount()) : "";
                                    } else if (j == 4) {
                                        if (ledgerDetails.getDebitAmount() != null) {
                                            // When the formatted debit contains a minus, only its
                                            // first character is dropped, so a formatted "-75.50"
                                            // prints as "75.50".
                                            if (NumberFormat.setDoubleValueAfterDecimal(ledgerDetails.getDebitAmount()).contains("-")) {
                                                StringBuilder debite = new StringBuilder(NumberFormat.setDoubleValueAfterDecimal(ledgerDetails.getDebitAmount()));
                                                debite.replace(0, 1, "");
                                                item = item + debite;
                                            } else {
                                                item = item + NumberFormat.setDoubleValueAfterDecimal(ledgerDetails.getDebitAmount());
                                            }
                                        } else {
                                            item = "";
                                        }
                                    }
                                    Cell cell = getCell(fontNormal, item, PDFReportConstant.RECORD_CELL_COLOR);
                                    cellList_rows.add(cell);
                                }
                                tableData.add(cellList_rows);
                            }

                            // The Total row shows the credit total exactly as passed in. The debit
                            // total loses its first character when it contains a minus, the same
                            // rule as the per-row debit cells.
                            List<Cell> cellList_footer = new ArrayList<Cell>();
                            cellList_footer.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_footer.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_footer.add(getCell(fontBold, "Total", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_footer.add(getCell(fontBold, PDF_TABLE_FOOTER_CREDIT_VALUE, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            if (String.valueOf(PDF_TABLE_FOOTER_DEBIT_VALUE).contains("-")) {
                                StringBuilder totalDebit = new StringBuilder(String.valueOf(PDF_TABLE_FOOTER_DEBIT_VALUE));
                                totalDebit.replace(0, 1, "");
                                cellList_footer.add(getCell(fontBold, totalDebit.toString(), PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            } else {
                                cellList_footer.add(getCell(fontBold, PDF_TABLE_FOOTER_DEBIT_VALUE, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            }
                            tableData.add(cellList_footer);

                            // The Closing row follows the opening row's rule: a value with a minus
                            // goes under Debit without its first character, and anything else goes
                            // under Credit.
                            List<Cell> cellList_row1 = new ArrayList<Cell>();
                            cellList_row1.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_row1.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_row1.add(getCell(fontBold, "Closing", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            if (String.valueOf(PDF_TABLE_CLOSING_BALANCE_VALUE).contains("-")) {
                                StringBuilder closingBalance = new StringBuilder(String.valueOf(PDF_TABLE_CLOSING_BALANCE_VALUE));
                                closingBalance.replace(0, 1, "");
                                cellList_row1.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                                cellList_row1.add(getCell(fontBold, closingBalance.toString(), PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            } else {
                                cellList_row1.add(getCell(fontBold, PDF_TABLE_CLOSING_BALANCE_VALUE, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                                cellList_row1.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            }
                            tableData.add(cellList_row1);

                            // One header row is declared, so the label row is treated as the
                            // header, which PDFjet repeats at the top of each page the table
                            // spans. The opening row onward is data.
                            table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);

                            // Widths and alignments are applied per column after setData has
                            // supplied the rows. wrapAroundCellText follows them so that wrapping
                            // uses these widths.
                            for (int i = 0; i < TABLE_COLUMN_HEADER_LABEL.length; i++) {
                                table.setColumnWidth(i, TABLE_COLUMN_WIDTH[i]);
                            }
                            for (int i = 0; i < TABLE_COLUMN_ALIGN.length; i++) {
                                table.setTextAlignInColumn(i, TABLE_COLUMN_ALIGN[i]);
                            }
                            table.wrapAroundCellText();
                            table.setCellBordersWidth(0.1f);
                            table.setCellBordersColor(PDFReportConstant.TABLE_BORDER_COLOR);

                            //Count Page
                            int total_pages = table.getNumberOfPages(page);
                            // Numbers the pages for the "n of total" label; the total is computed
                            // once before any page is drawn.
                            int pageNumber = 1;
                            // Each pass draws the headings, as much of the remaining table as fits
                            // and the page label on the current page. The loop ends only after the
                            // pass in which the table runs out of rows.
                            while (true) {

                                //Company name Bold
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_20_0_f);
                                // fontBold is resized before each heading, so the company name is
                                // drawn at the 20 size and the ledger name at the 15 size.
                                TextLine pageHeaderLeftText = new TextLine(fontBold, PDF_COMPANY_NAME);
                                // Centred horizontally: half the page width minus half the text
                                // width, so on a 595-point A4 page, 200-point text starts at
                                // 197.5.
                                pageHeaderLeftText.setLocation((page.getWidth() / 2) - (pageHeaderLeftText.getWidth() / 2), 30.0f);
                                pageHeaderLeftText.drawOn(page);

                                //Ledger name Bold
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_15_0_f);
                                TextLine pageHeader_LeftText = new TextLine(fontBold, PDF_HEADER_LEDGER_NAME);
                                pageHeader_LeftText.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis);
                                pageHeader_LeftText.drawOn(page);
                                // The table's bold rows were wrapped at the body size.
                                fontBold.setSize(fontNormal.getSize());

                                //Ledger date range normal.
                                TextBlock textBlock2 = new TextBlock(fontNormal);
                                // The date range uses a TextBlock rather than a TextLine, so it
                                // can wrap within the width set below.
                                textBlock2.setText(PDF_HEADER_LEDGER_DATE_RANGE);
                                textBlock2.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis + 5.0f);
                                // The block spans the page width minus both side margins, so a
                                // long date range wraps instead of running past the right edge.
                                textBlock2.setWidth(page.getWidth() - (PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN));
                                textBlock2.drawOn(page);

                                // Table
                                table.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis + textBlock2.getHeight() + 5.0f + 10.0f);
                                // Just before this draw the table was placed the block's height
                                // plus 15 points below yAxis: the block starts 5 points below
                                // yAxis, and 10 points of gap follow it. The returned point marks
                                // where the table stopped on this page.
                                Point point3 = table.drawOn(page);

                                // Page NO of NO
                                String page_header = pageNumber++ + " of " + total_pages;
                                // pageNumber++ yields the current number and then advances, so the
                                // first page reads "1 of n", the second "2 of n".
                                TextLine pageNumberText = new TextLine(fontNormal, page_header);
                                // Right-aligned 30 points in from the right edge and 10 points
                                // above the bottom of the page.
                                pageNumberText.setPosition(page.getWidth() - 30.0f - pageNumberText.getWidth(), page.getHeight() - 10.0f);
                                pageNumberText.drawOn(page);

                                // While rows remain, a new A4 page is taken and the loop repeats,
                                // so the company name, ledger name and date range are redrawn on
                                // every page.
                                if(table.hasMoreData()){
                                    page = getA4Page();
                                    continue;
                                }
                                // Reached only after the last part of the table has been drawn.
                                // When drawOn returned a point, an empty text block is placed 10
                                // points below the end of the table.
                                if (point3 != null) {
                                    TextBlock textBlock = new TextBlock(fontNormal);
                                    textBlock.setText("");
                                    textBlock.setLocation(30.0f, point3.getY() + 10.0f);
                                    textBlock.setWidth(page.getWidth() - 60.0f);
                                    textBlock.drawOn(page);
                                }
                                // The table's rendered-page counter is cleared before the loop
                                // exits.
                                table.resetRenderedPagesCount();
                                break;
                            }
                            pdfDrawn = true;
                        }catch (Exception e){
                            // The dialog is dismissed here too. The finally block still runs, so
                            // the task is completed, but nothing is shown or shared.
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }finally {
                            // Runs after success and after failure: completion is always signalled
                            // and the dialog dismissed, but the file is opened or shared only when
                            // pdfDrawn is true.
                            pdfTaskCompleted();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Any flag value other than "show" leads to sharing.
                            if (pdfDrawn && flag.equals("show")) {
                                showPdf(context);
                            } else if (pdfDrawn) {
                                sharePdf(context);
                            }
                        }
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        // No ledger records were given, so the dialog is closed without creating a
                        // PDF.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Handles failures outside the inner block, such as a failed cast of a map
                    // value; nothing is shown or shared in that case.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * Expects an ArrayList<Voucher> under "voucher_records" and Strings under "company_name",
     * "voucher_title", "anam", "total_qty", "total_amount" and "total2_amount". As with the ledger
     * report, progressDialog must be non-null, and the work runs on a new thread.
     */
    public void createVoucherPdf(final HashMap<String, Object> pdfDataMap, final String flag, final String PDF_NAME, final ProgressDialog progressDialog) {
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<Voucher> voucherArrayList = (ArrayList<Voucher>) pdfDataMap.get("voucher_records");
                    String PDF_COMPANY_NAME = (String) pdfDataMap.get("company_name");
                    String PDF_TABLE_VOUCHER_TITLE = (String) pdfDataMap.get("voucher_title");
                    String ANAME = (String) pdfDataMap.get("anam");
                    String PDF_TABLE_TOTAL_QTY = (String) pdfDataMap.get("total_qty");
                    String PDF_TABLE_TOTAL_AMOUNT = (String) pdfDataMap.get("total_amount");
                    String PDF_TABLE_TOTAL_2_AMOUNT = (String) pdfDataMap.get("total2_amount");

                    // Every minus is removed from the amount total, so "-1200.00" becomes
                    // "1200.00", and the quantity total is handled the same way below. Both run
                    // before the record check, so a null total throws and the outer catch only
                    // dismisses the dialog.
                    if (PDF_TABLE_TOTAL_AMOUNT.contains("-")) {
                        PDF_TABLE_TOTAL_AMOUNT = PDF_TABLE_TOTAL_AMOUNT.replace("-", "");
                    }

                    if (PDF_TABLE_TOTAL_QTY.contains("-")) {
                        PDF_TABLE_TOTAL_QTY = PDF_TABLE_TOTAL_QTY.replace("-", "");
                    }

                    // A missing or empty voucher list creates no file and only closes the dialog.
                    if(voucherArrayList!=null && voucherArrayList.size()>0) {
                        basePdfGenerator.createPdf(PDF_NAME);

                        // Same margin sum as in the ledger report. Here the "anam" line is drawn
                        // 10 points above it and the voucher title 5 points below it.
                        float yAxis = PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN;

                        // Four parallel arrays by index; every row built below has exactly four
                        // cells in this order.
                        String TABLE_COLUMN_HEADER_LABEL[] = {
                                "Item Name", "Qty", "Rate", "Amount"
                        };

                        Integer TABLE_COLUMN_ALIGN[] = {
                                Align.LEFT, Align.RIGHT, Align.RIGHT, Align.RIGHT
                        };

                        Integer TABLE_COLUMN_WIDTH[] = new Integer[]{PDFReportConstant.TABLE_VOUCHER_ITEM_NAME_WIDTH, PDFReportConstant.TABLE_VOUCHER_QTY_WIDTH,
                                PDFReportConstant.TABLE_VOUCHER_RATE_WIDTH, PDFReportConstant.TABLE_VOUCHER_AMOUNT_WIDTH};
                        boolean pdfDrawn = false;
                        try {
                            //Create Page
                            Page page = getA4Page();
                            //Create Table
                            Table table = new Table();
                            // Unlike the ledger report, this location is never changed in the page
                            // loop, so the table is drawn from here.
                            table.setLocation(30.0f, 70.0f);
                            table.rightAlignNumbers();

                            java.util.List<List<Cell>> tableData = new ArrayList<List<Cell>>();

                            List<Cell> cellList_header = new ArrayList<Cell>();
                            for (int i = 0; i < TABLE_COLUMN_HEADER_LABEL.length; i++) {
                                Cell cell = getCell(fontBold, TABLE_COLUMN_HEADER_LABEL[i], PDFReportConstant.RECORD_HEADER_CELL_COLOR);
                                cellList_header.add(cell);
                            }
                            tableData.add(cellList_header);

                            // Each Voucher record becomes one row; the column index j picks the
                            // field, and a null or empty field gives an empty cell.
                            for (int i = 0; i < voucherArrayList.size(); i++) {
                                List<Cell> cellList_rows = new ArrayList<Cell>();
                                for (int j = 0; j < TABLE_COLUMN_HEADER_LABEL.length; j++) {
                                    Voucher voucher = voucherArrayList.get(i);
                                    String item = "";
                                    if (j == 0) {
                                        item = !TextUtils.isEmpty(voucher.getItemName()) ? voucher.getItemName() : "";
                                    } else if (j == 1) {
                                        // The quantity is converted with doubleValue and formatted
                                        // by setTripleValueAfterDecimal, while rate and amount use
                                        // setDoubleValueAfterDecimal.
                                        item = (voucher.getItemQty() != null) ? item + NumberFormat.setTripleValueAfterDecimal(voucher.getItemQty().doubleValue()) : "";
                                    } else if (j == 2) {
                                        item = (voucher.getItemRate() != null) ? item + NumberFormat.setDoubleValueAfterDecimal(voucher.getItemRate()) : "";
                                    } else if (j == 3) {
                                        item = (voucher.getItemAmount() != null) ? item + NumberFormat.setDoubleValueAfterDecimal(voucher.getItemAmount()) : "";
                                    }
                                    // Every minus in the three figure columns is removed, so they
                                    // show unsigned values. The item name keeps its hyphens.
                                    if (j != 0 && item.contains("-")) {
                                        item = item.replace("-", "");
                                    }
                                    Cell cell = getCell(fontNormal, item, PDFReportConstant.RECORD_CELL_COLOR);
                                    cellList_rows.add(cell);
                                }
                                tableData.add(cellList_rows);
                            }

                            // The Item Total row puts the quantity total under Qty and the amount
                            // total under Amount, leaves Rate blank, and uses the minus-free
                            // totals from the start of the method.
                            List<Cell> cellList_footer = new ArrayList<Cell>();

                            Cell cell = getCell(fontBold, "Item Total", PDFReportConstant.RECORD_FOOTER_CELL_COLOR);
                            cell.setTextAlignment(Align.RIGHT);
                            cellList_footer.add(cell);
                            cellList_footer.add(getCell(fontBold, PDF_TABLE_TOTAL_QTY, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_footer.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_footer.add(getCell(fontBold, PDF_TABLE_TOTAL_AMOUNT, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            tableData.add(cellList_footer);

                            List<Cell> cellList_row = new ArrayList<Cell>();
                            // The Invoice Total row shows total2_amount under Amount as passed in,
                            // with no minus removal.
                            Cell cell1 = getCell(fontBold, "Invoice Total", PDFReportConstant.RECORD_FOOTER_CELL_COLOR);
                            cell1.setTextAlignment(Align.RIGHT);
                            cellList_row.add(cell1);
                            cellList_row.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_row.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellList_row.add(getCell(fontBold, PDF_TABLE_TOTAL_2_AMOUNT, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            tableData.add(cellList_row);

                            // One header row is declared, so only the label row is treated as the
                            // header and the records onward are data.
                            table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);

                            // Widths and alignments are applied per column after setData, and
                            // wrapAroundCellText follows so that wrapping uses the widths.
                            for (int i = 0; i < TABLE_COLUMN_HEADER_LABEL.length; i++) {
                                table.setColumnWidth(i, TABLE_COLUMN_WIDTH[i]);
                            }

                            for (int i = 0; i < TABLE_COLUMN_ALIGN.length; i++) {
                                table.setTextAlignInColumn(i, TABLE_COLUMN_ALIGN[i]);
                            }

                            table.wrapAroundCellText();
                            table.setCellBordersWidth(0.1f);
                            table.setCellBordersColor(PDFReportConstant.TABLE_BORDER_COLOR);

                            //Count Page
                            int total_pages = table.getNumberOfPages(page);
                            // Numbers the pages for the "n of total" label, against a total
                            // computed once before drawing.
                            int pageNumber=1;
                            // Each pass draws the headings, the next part of the table and the
                            // page label, and it ends after the pass that exhausts the rows.
                            while (true) {

                                //Company name Bold
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_20_0_f);
                                TextLine pageHeaderLeftText = new TextLine(fontBold, PDF_COMPANY_NAME);
                                // Centred: half the page width minus half the text width, so
                                // 200-point text on a 595-point page starts at 197.5.
                                pageHeaderLeftText.setLocation((page.getWidth() / 2) - (pageHeaderLeftText.getWidth() / 2), 30.0f);
                                pageHeaderLeftText.drawOn(page);

                                //Name Bold
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_15_0_f);
                                TextLine name_address = new TextLine(fontBold, ANAME);
                                // The "anam" value is drawn 10 points above yAxis and the voucher
                                // title at yAxis + 5, both in the bold font at the 15 size.
                                name_address.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis - 10);
                                name_address.drawOn(page);

                                //VOUCHER Bold
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_15_0_f);
                                TextLine dateHeaderText = new TextLine(fontBold, PDF_TABLE_VOUCHER_TITLE);
                                dateHeaderText.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis + 5.0f);
                                dateHeaderText.drawOn(page);
                                // The table's bold rows were wrapped at the body size.
                                fontBold.setSize(fontNormal.getSize());

                                // Table
                                Point point3 = table.drawOn(page);

                                // Page NO of NO
                                String page_header=  pageNumber++ + " of " + total_pages;
                                // pageNumber++ gives the current number and then advances, so the
                                // pages read "1 of n", "2 of n" and so on.
                                TextLine pageNumberText = new TextLine(fontNormal, page_header);
                                // Right-aligned 30 points in from the right edge and 10 points
                                // above the bottom.
                                pageNumberText.setPosition(page.getWidth() - 30.0f - pageNumberText.getWidth(), page.getHeight() - 10.0f);
                                pageNumberText.drawOn(page);

                                // While rows remain, a new A4 page is taken and the headings are
                                // drawn again on it.
                                if(table.hasMoreData()){
                                    page = getA4Page();
                                    continue;
                                }
                                // Only after the final part of the table, an empty text block is
                                // placed 10 points below where the table ended, when drawOn
                                // returned a point.
                                if (point3 != null) {
                                    TextBlock textBlock = new TextBlock(fontNormal);
                                    textBlock.setText("");
                                    textBlock.setLocation(30.0f, point3.getY() + 10.0f);
                                    textBlock.setWidth(page.getWidth() - 60.0f);
                                    textBlock.drawOn(page);
                                }
                                // The table's rendered-page counter is cleared before the loop
                                // exits.
                                table.resetRenderedPagesCount();
                                break;
                            }
                            // Reached only when every page drew without an exception, which allows
                            // the show or share step.
                            pdfDrawn = true;
                        }catch (Exception e){
                            // The dialog is dismissed here too. The finally block still runs, so
                            // the task is completed, but nothing is shown or shared.
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }finally {
                            // Completion is signalled and the dialog dismissed whether or not
                            // drawing succeeded; the PDF is opened or shared only when pdfDrawn is
                            // true.
                            pdfTaskCompleted();
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // A flag of "show" opens the file, and any other value shares it.
                            if (pdfDrawn && flag.equals("show")) {
                                showPdf(context);
                            } else if (pdfDrawn) {
                                sharePdf(context);
                            }
                        }
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        // No voucher records were given, so only the dialog is closed.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Covers failures outside the inner block, such as a failed cast or a null
                    // total; no PDF is shown or shared then.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        }).start();
    }

}
