/*
 * Builds a paginated PDF report of payable entries from a map of values, then opens or shares the
 * file. createPayablePdf shows the caller's progress dialog and starts a background thread that
 * does all the work. On that thread the records become a five-column pdfjet Table with one header
 * row and a footer total. Each page gets the company name, ledger title, "Upto" line, the next
 * slice of the table and an "n of m" label, until no rows are left. The dialog is dismissed
 * whether the report succeeds, fails or has no rows; only a finished drawing leads to the show or
 * share step.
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
import com.velredex.database.pojo.PayableDetails;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * fontBold, fontNormal, getA4Page, getCell, pdfTaskCompleted, showPdf and sharePdf are used
 * unqualified and are not declared here, so they come from the BasePdfGenerator superclass. Page
 * drawing goes through this instance.
 */
public class PayablePdfGenerator extends BasePdfGenerator {

    /**
     * A second, separate BasePdfGenerator whose only use here is the createPdf call on the output
     * path; pages are requested through the inherited methods of this object.
     */
    private BasePdfGenerator basePdfGenerator;
    /**
     * Kept for the show or share call at the end, which runs on the background thread.
     */
    private Context context;

    /**
     * No file is touched here; the file is created only when createPayablePdf finds at least one
     * record.
     */
    public PayablePdfGenerator(Context context) {
        this.context = context;
        this.basePdfGenerator = new BasePdfGenerator();
    }

    /**
     * Returns as soon as the thread starts, so the file may not exist yet when this returns.
     * pdfDataMap must hold "payable_records" as an ArrayList of PayableDetails and String values
     * under "ledger_name", "ledger_date", "total_balance" and "company_name". A value of another
     * type throws ClassCastException inside the thread, which only dismisses the dialog. pdfAction
     * "show" opens the result and any other value shares it. progressDialog must not be null,
     * because show() runs before any null check.
     */
    public void createPayablePdf(final HashMap<String, Object> pdfDataMap, final String pdfAction, final String pdfPath, final ProgressDialog progressDialog) {
        // Shown on the calling thread before the work starts, so it stays visible for the whole
        // run.
        progressDialog.show();

        // Every map read, all drawing and the file output happen on this thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    ArrayList<PayableDetails> payableDetailsList = null;
                    String ledgerName = null, ledgerDate = null, toDate = null;
                    String total_balance = null, company_name = null;

                    payableDetailsList = (ArrayList<PayableDetails>) pdfDataMap.get("payable_records");
                    ledgerName = (String) pdfDataMap.get("ledger_name");
                    ledgerDate = (String) pdfDataMap.get("ledger_date");
                    // Due days are measured against MyUtils.getToDateRec(), not against the map's
                    // ledger_date, which only appears in the subtitle.
                    toDate = MyUtils.getToDateRec();
                    total_balance = (String) pdfDataMap.get("total_balance");
                    company_name = (String) pdfDataMap.get("company_name");

                    // With a missing or empty list, no PDF is created, neither show nor share
                    // runs, and the dialog is dismissed.
                    if (payableDetailsList != null && payableDetailsList.size() > 0) {
                        // Called before any page is requested from getA4Page, with the path the
                        // caller passed.
                        basePdfGenerator.createPdf(pdfPath);

                        // Five columns; the row loop, footer, width array and alignment array
                        // below are all indexed 0 to 4 to match.
                        String[] tableFields = {"Date", "Ref.", "Due Days", "Amount", "Balance"};
                        // Column text alignments: left, center, center, right, right
                        Integer[] tableFieldsAlignments = {Align.LEFT, Align.CENTER, Align.CENTER, Align.RIGHT, Align.RIGHT};
                        // Applied by position in the width loop, so the first constant sizes Date
                        // and the second sizes Ref.; reordering the fields needs the same reorder
                        // here.
                        Integer[] tableFieldsColumnWidth = {
                                PDFReportConstant.TABLE_ALLLEDGER_DATE_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_TYPE_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_REF_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_CREDIT_WIDTH,
                                PDFReportConstant.TABLE_ALLLEDGER_DEBIT_WIDTH
                        };

                        // Vertical base of the header block on every page: the title sits here,
                        // the subtitle 5 points lower and the table below both.
                        float yAxis = PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN;
                        // Set only after the last page is drawn; the finally block opens or shares
                        // the file only when it is true.
                        boolean pdfDrawn = false;
                        try {
                            // First page only; later pages come from getA4Page at the end of each
                            // loop pass.
                            Page page = getA4Page();
                            Point nextPoint;

                            // Create a table.
                            Table table = new Table();

                            // This location is in place when getNumberOfPages counts pages further
                            // down; each page pass then moves the table below the subtitle.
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
                            for (int i = 0; i < payableDetailsList.size(); i++) {

                                // One cell per column. A missing value leaves an empty string, so
                                // every row keeps exactly five cells.
                                List<Cell> row = new ArrayList<Cell>();
                                for (int j = 0; j < tableFields.length; j++) {
                                    String content = "";
                                    PayableDetails details = payableDetailsList.get(i);
                                    if (j == 0) {
                                        if (!TextUtils.isEmpty(details.getDate())) {
                                            // A null or empty date leaves the cell blank instead
                                            // of reaching getFormattedDate.
                                            content = MyUtils.getFormattedDate(details.getDate());
                                        }
                                    } else if (j == 1) {
                                        if (!TextUtils.isEmpty(details.getReference())) {
                                            content = details.getReference();
                                        }
                                    } else if (j == 2) {
                                        // Zero or negative due days leave the cell blank, so 15
                                        // prints "15" and 0 prints nothing. The value is computed
                                        // twice, once for the test and once for the text.
                                        if (MyUtils.getDueDays(details, toDate) > 0) {
                                            content = MyUtils.getDueDays(details, toDate) + "";
                                        }
                                    } else if (j == 3) {
                                        if (details.getBillAmount() != null) {
                                            // A null amount leaves the cell blank.
                                            content = NumberFormat.setDoubleValueAfterDecimal(details.getBillAmount()) + "";
                                            // Every hyphen is removed, so amounts print without a
                                            // sign: "-1250.00" becomes "1250.00".
                                            if (content.contains("-")) {
                                                content = content.replace("-", "");
                                            }
                                        }

                                    } else if (j == 4) {
                                        if (details.getBalance() != null) {
                                            // The balance is stripped of its sign in the same way;
                                            // a null balance leaves the cell blank.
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
                            // The footer has five cells. The label goes in the third column and
                            // the total in the last; the other three stay empty.
                            footerRow.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            footerRow.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            footerRow.add(getCell(fontBold, "Pending Balance", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            footerRow.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            // total_balance has no null check. A missing value throws here, the
                            // catch below dismisses the dialog, pdfDrawn stays false and nothing
                            // is shown or shared. Its hyphens are stripped like the row amounts.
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
                            // Runs after the widths are set, because wrapping splits each cell's
                            // text to fit its column's width.
                            table.wrapAroundCellText();
                            table.setCellBordersWidth(0.1f);
                            table.setCellBordersColor(PDFReportConstant.TABLE_BORDER_COLOR);

                            // Counted once against the first page before the loop moves the table;
                            // it supplies the total in each "n of m" label.
                            int totalPages = table.getNumberOfPages(page);
                            int currentPage = 0;
                            // Each pass fills one page: the heading texts, then as many of the
                            // remaining table rows as fit.
                            do {

                                // fontBold is shared with the table's bold cells, so its size is
                                // raised for the heading and reset after the title.
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_20_0_f);
                                TextLine companyNameTextLine = new TextLine(fontBold);
                                companyNameTextLine.setText(company_name);

                                // Centered horizontally: x is half the page width minus half the
                                // text width. A 595-wide page and a 195-wide name give x = 200,
                                // and y is fixed at 30.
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
                                // Spans the page minus both margins, so a long "Upto" text wraps
                                // inside them.
                                textBlockSubTitle.setWidth(page.getWidth() - (PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN));
                                textBlockSubTitle.drawOn(page);


                                // Table top is yAxis + subtitle height + 15; a subtitle 12 points
                                // high puts it at yAxis + 27. It is set on every page, so each
                                // page keeps room for the heading.
                                table.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, yAxis + textBlockSubTitle.getHeight() + 5 + 10);
                                // Draws only the next rows that fit on this page; the returned
                                // point marks where the drawn part ends.
                                nextPoint = table.drawOn(page);

                                currentPage++;
                                TextLine txtPageNumber = new TextLine(fontNormal);
                                // The second of three pages reads "2 of 3".
                                txtPageNumber.setText(currentPage + " of " + totalPages);
                                // The label's right edge sits 30 points from the page's right
                                // edge, 10 points above the bottom.
                                txtPageNumber.setPosition(page.getWidth() - 30F - txtPageNumber.getWidth(), page.getHeight() - 10);
                                txtPageNumber.drawOn(page);

                                // The loop exits only once every row has been drawn; otherwise a
                                // new page is requested and the heading is repeated.
                                if (!table.hasMoreData()) {
                                    //Add text after table
                                    if (nextPoint != null) {
                                        TextBlock textBlock = new TextBlock(fontNormal);
                                        textBlock.setText("");
                                        // Placed 10 points below the table's end, with 30-point
                                        // side margins.
                                        textBlock.setLocation(30F, nextPoint.getY() + 10);
                                        textBlock.setWidth(page.getWidth() - 60F);
                                        textBlock.drawOn(page);
                                    }
                                    // Resets the table's rendered-page count before the loop ends.
                                    table.resetRenderedPagesCount();
                                    break;
                                }
                                // Fresh page for the rows that are still left.
                                page = getA4Page();
                            }
                            while (true);
                            pdfDrawn = true;

                        } catch (Exception ex) {
                            // A drawing error lands here; the finally block still runs, with
                            // pdfDrawn false.
                            ex.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } finally {
                            // Runs whether drawing finished or threw. The task is marked completed
                            // before the file is shown or shared, which happens only once drawing
                            // finished.
                            pdfTaskCompleted();
                            // The isShowing guard keeps this dismiss from acting on a dialog the
                            // catch has already closed.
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
                        // Reached when the list is missing or empty; nothing is drawn.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Catches casts from the map, errors from createPdf, and anything thrown by
                    // show or share in the finally block.
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
        // The thread is not kept or joined; callers learn that the work is done only through the
        // dialog closing and the show or share call.
        thread.start();
    }
}
