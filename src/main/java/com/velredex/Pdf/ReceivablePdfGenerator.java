/*
 * Builds a paginated PDF report of receivable entries from a map of values, then shows or shares
 * it. createReceivablePdf displays the caller's progress dialog and hands all work to a new
 * background thread. There the records become a five-column pdfjet Table with a header row and a
 * footer total. Pages are drawn one by one with the company name, ledger title, "Upto" line, the
 * next rows and an "n of m" label until the table is exhausted. The dialog closes on success,
 * failure and empty input alike; only a complete drawing is shown or shared.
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
import com.velredex.database.pojo.ReceivableDetails;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fonts and helpers used unqualified below (fontBold, fontNormal, getA4Page, getCell,
 * pdfTaskCompleted, showPdf, sharePdf) are not declared here and come from the BasePdfGenerator
 * superclass.
 */
public class ReceivablePdfGenerator extends BasePdfGenerator {

    /**
     * A separate BasePdfGenerator instance, used here only for createPdf on the output path; pages
     * come from this object's inherited getA4Page.
     */
    private BasePdfGenerator basePdfGenerator;
    /**
     * Needed by the final show or share call on the background thread.
     */
    private Context context;

    /**
     * Creates no file; that happens only when createReceivablePdf finds at least one record.
     */
    public ReceivablePdfGenerator(Context context) {
        this.context = context;
        this.basePdfGenerator = new BasePdfGenerator();
    }

    /**
     * Returns right after starting the thread, before the file is written. pdfDataMap must map
     * "receivable_records" to an ArrayList of ReceivableDetails and "ledger_name", "ledger_date",
     * "total_balance" and "company_name" to Strings. A wrong type throws ClassCastException on the
     * thread, where it only closes the dialog. pdfAction "show" opens the file and anything else
     * shares it. progressDialog must not be null, because show() is called unguarded.
     */
    public void createReceivablePdf(final HashMap<String, Object> pdfDataMap, final String pdfAction, final String pdfPath, final ProgressDialog progressDialog) {
        // Shown on the caller's thread so it covers the whole background run.
        progressDialog.show();
        // Map reads, drawing and file output all happen on this thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    ArrayList<ReceivableDetails> receivableDetailsList = null;
                    String ledgerName = null, ledgerDate = null, toDate = null;
                    String total_balance = null, company_name = null;

                    receivableDetailsList = (ArrayList<ReceivableDetails>) pdfDataMap.get("receivable_records");
                    ledgerName = (String) pdfDataMap.get("ledger_name");
                    ledgerDate = (String) pdfDataMap.get("ledger_date");
                    // The due-day cutoff comes from MyUtils.getToDateRec(); the map's ledger_date
                    // only feeds the subtitle text.
                    toDate = MyUtils.getToDateRec();
                    total_balance = (String) pdfDataMap.get("total_balance");
                    company_name = (String) pdfDataMap.get("company_name");

                    // With a missing or empty list, no file is created, neither show nor share
                    // runs, and the dialog is dismissed.
                    if (receivableDetailsList != null && receivableDetailsList.size() > 0) {
                        // Runs before the first getA4Page call, on the caller's path.
                        basePdfGenerator.createPdf(pdfPath);

                        // Five columns; the cell loop, footer, widths and alignments all assume
                        // indexes 0 to 4.
                        String[] tableFields = {"Date", "Ref.", "Due Days", "Amount", "Balance"};
                        // Column text alignments: left, center, center, right, right
                        Integer[] tableFieldsAlignments = {Align.LEFT, Align.CENTER, Align.CENTER, Align.RIGHT, Align.RIGHT};
                        // Matched to the fields by index in the width loop, so any reorder of
                        // tableFields must be mirrored here.
                        Integer[] tableFieldsColumnWidth = {
                                PDFReportConstant.TABLE_ALLLEDGER_DATE_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_TYPE_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_REF_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_CREDIT_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_DEBIT_WIDTH
                        };

                        // Shared vertical base: the title sits here, the subtitle 5 points below,
                        // and the table below the subtitle.
                        float yAxis = PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN;
                        // Turns true only after the final page; the finally block opens or shares
                        // the file only when it is set.
                        boolean pdfDrawn = false;
                        try {
                            // First page; each later one is requested at the end of a loop pass.
                            Page page = getA4Page();
                            Point nextPoint;

                            // Create a table.
                            Table table = new Table();

                            // In effect when getNumberOfPages counts the pages; every page pass
                            // then relocates the table beneath the subtitle.
                            table.setLocation(30F, 85F);
                            table.rightAlignNumbers();

                            // Add table header.
                            List<List<Cell>> tableData = new ArrayList<List<Cell>>();
                            List<Cell> headerRow = new ArrayList<Cell>();

                            for (int i = 0; i < tableFields.length; i++) {
                                headerRow.add(getCell(fontBold, tableFields[i], PDFReportConstant.RECORD_HEADER_CELL_COLOR));
                            }
                            tableData.add(headerRow);

                            // Add table rows.
                            for (int i = 0; i < receivableDetailsList.size(); i++) {

                                // Each missing value stays an empty string, so every row has five
                                // cells.
                                List<Cell> row = new ArrayList<Cell>();
                                for (int j = 0; j < tableFields.length; j++) {
                                    String content = "";
                                    ReceivableDetails details = receivableDetailsList.get(i);
                                    if (j == 0) {
                                        if (!TextUtils.isEmpty(details.getDate())) {
                                            // An empty or null date leaves the cell blank and
                                            // never reaches getFormattedDate.
                                            content = MyUtils.getFormattedDate(details.getDate());
                                        }
                                    } else if (j == 1) {
                                        if (!TextUtils.isEmpty(details.getReference())) {
                                            content = details.getReference();
                                        }
                                    } else if (j == 2) {
                                        // Only positive due days print: 30 shows "30", while 0 or
                                        // negative leaves the cell blank. getDueDays runs once for
                                        // the test and again for the text.
                                        if (MyUtils.getDueDays(details, toDate) > 0) {
                                            content = MyUtils.getDueDays(details, toDate) + "";
                                        }
                                    } else if (j == 3) {
                                        // A null bill amount leaves the cell blank.
                                        if (details.getBillAmount() != null) {
                                            content = NumberFormat.setDoubleValueAfterDecimal(details.getBillAmount()) + "";
                                            // All hyphens are removed, so amounts print unsigned:
                                            // "-480.00" becomes "480.00".
                                            if (content.contains("-")) {
                                                content = content.replace("-", "");
                                            }
                                        }

                                    } else if (j == 4) {
                                        if (details.getBalance() != null) {
                                            // The balance loses its sign the same way; a null
                                            // balance stays blank.
                                            content = NumberFormat.setDoubleValueAfterDecimal(details.getBalance()) + "";
                                            if (content.contains("-")) {
                                                content = content.replace("-", "");
                                            }
                                        }
                                    }
                                    row.add(getCell(fontNormal, content, PDFReportConstant.RECORD_CELL_COLOR));
                                }
                                tableData.add(row);
                            }

                            // Add table footer.
                            List<Cell> footerRow = new ArrayList<Cell>();
                            // Five footer cells: "Pending Balance" in the third column, the total
                            // in the fifth, and the rest empty.
                            footerRow.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            footerRow.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            footerRow.add(getCell(fontBold, "Pending Balance", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            footerRow.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            // No null check on total_balance. A missing value throws here, the
                            // catch closes the dialog and pdfDrawn stays false, so nothing is
                            // opened or shared. Hyphens are stripped as in the rows.
                            if (total_balance.contains("-")) {
                                total_balance = total_balance.replace("-", "");
                            }
                            footerRow.add(getCell(fontBold, total_balance, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            tableData.add(footerRow);

                            // Set table data with one header row.
                            table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);

                            // Set Table Column Widths with respect to column number
                            for (int i = 0; i < tableFields.length; i++) {
                                table.setColumnWidth(i, tableFieldsColumnWidth[i]);
                            }

                            // Set Table Cell Text Alignment with respect to column number
                            for (int i = 0; i < tableFieldsAlignments.length; i++) {
                                table.setTextAlignInColumn(i, tableFieldsAlignments[i]);
                            }
                            // Follows the width settings, because wrapping fits text to each
                            // column's width.
                            table.wrapAroundCellText();
                            table.setCellBordersWidth(0.1f);
                            table.setCellBordersColor(PDFReportConstant.TABLE_BORDER_COLOR);

                            // Counted once on the first page before the loop; it gives the total
                            // in each "n of m" label.
                            int totalPages = table.getNumberOfPages(page);
                            int currentPage = 0;
                            // One pass per page: the heading texts first, then as many remaining
                            // rows as fit.
                            do {

                                // fontBold also renders the table's bold cells, so its size goes
                                // up for the heading and is reset after the title.
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_20_0_f);
                                TextLine companyNameTextLine = new TextLine(fontBold);
                                companyNameTextLine.setText(company_name);

                                // Horizontally centered: half the page width minus half the text
                                // width. A 595-wide page and a 255-wide name give x = 170, with y
                                // fixed at 30.
                                companyNameTextLine.setLocation(
                                        ((page.getWidth() / 2) - (companyNameTextLine.getWidth() / 2))
                                        , 30
                                );
                                companyNameTextLine.drawOn(page);


                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_15_0_f);
                                TextLine recordTitleTextLine = new TextLine(fontBold);
                                recordTitleTextLine.setText(ledgerName);

                                recordTitleTextLine.setLocation(
                                        PDFReportConstant.TABLE_LEFT_MARGIN, yAxis
                                );
                                recordTitleTextLine.drawOn(page);
                                // The table's bold rows were wrapped at the body size.
                                fontBold.setSize(fontNormal.getSize());


                                TextBlock textBlockSubTitle = new TextBlock(fontNormal);
                                textBlockSubTitle.setText("Upto " + ledgerDate);
                                textBlockSubTitle.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis + 5);
                                // Spans the page between both margins, so a long "Upto" text wraps
                                // within them.
                                textBlockSubTitle.setWidth(page.getWidth() - (PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN));
                                textBlockSubTitle.drawOn(page);


                                // Top is yAxis + subtitle height + 15; for a 12-point-high
                                // subtitle that is yAxis + 27. Reset each page so every page keeps
                                // room for the heading.
                                table.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis + textBlockSubTitle.getHeight() + 5 + 10);
                                // Renders the next rows that fit; the returned point marks where
                                // the drawn part stops.
                                nextPoint = table.drawOn(page);

                                currentPage++;
                                TextLine txtPageNumber = new TextLine(fontNormal);
                                // For example, the first of two pages reads "1 of 2".
                                txtPageNumber.setText(currentPage + " of " + totalPages);
                                // Right-aligned with its right edge 30 points inside the page, 10
                                // points above the bottom.
                                txtPageNumber.setPosition(page.getWidth() - 30F - txtPageNumber.getWidth(), page.getHeight() - 10);
                                txtPageNumber.drawOn(page);

                                // Breaks out only after the last row is drawn; otherwise the loop
                                // takes a new page and redraws the heading.
                                if (!table.hasMoreData()) {
                                    //Add text after table
                                    if (nextPoint != null) {
                                        TextBlock textBlock = new TextBlock(fontNormal);
                                        textBlock.setText("");
                                        // Positioned 10 points under the table's end, 30 points in
                                        // from each side.
                                        textBlock.setLocation(30F, nextPoint.getY() + 10);
                                        textBlock.setWidth(page.getWidth() - 60F);
                                        textBlock.drawOn(page);
                                    }
                                    // Resets the table's rendered-page count before leaving the
                                    // loop.
                                    table.resetRenderedPagesCount();
                                    break;
                                }
                                // Next page for the rows still pending.
                                page = getA4Page();
                            }
                            while (true);
                            pdfDrawn = true;

                        } catch (Exception ex) {
                            // A drawing failure is handled here; the finally block still runs, but
                            // pdfDrawn stays false.
                            ex.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } finally {
                            // Runs after success or failure alike, and marks the task completed
                            // before the show or share call, which only a finished drawing gets.
                            pdfTaskCompleted();
                            // Guarded by isShowing so a dialog already closed in the catch is not
                            // dismissed again.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Only the exact text "show" opens the file; every other action shares
                            // it.
                            if (pdfDrawn && pdfAction.equals("show")) {
                                showPdf(context);
                            } else if (pdfDrawn) {
                                sharePdf(context);
                            }
                        }
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        // Missing or empty list: nothing is drawn and the dialog is just closed.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Catches cast errors from the map, createPdf failures, and anything thrown by
                    // show or share in the finally block.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        // Started without a handle being kept; the dialog closing and the show or share call are
        // the only signs that the work is done.
        thread.start();
    }

}
