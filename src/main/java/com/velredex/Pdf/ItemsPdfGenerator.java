/*
 * Builds a paginated item-ledger PDF on a background thread from a map of preformatted strings and
 * a list of ItemDetails records, then opens or shares it. createItemDetailPdf shows the dialog and
 * reads the map. It then fills one pdfjet Table with a header row, an opening-balance row, one row
 * per record, a totals row and a closing-balance row. The table is drawn slice by slice onto A4
 * pages from getA4Page, and each page gets the company name, item name, date text and an "n of m"
 * counter. Each exit path of the worker thread dismisses the dialog if it is still showing, and
 * pdfTaskCompleted runs before showPdf or sharePdf.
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
import com.velredex.database.pojo.ItemDetails;
import com.velredex.util.MyUtils;
import com.velredex.util.NumberFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Inherits getA4Page, getCell, fontBold, fontNormal and the show/share helpers, but also holds its
 * own basePdfGenerator instance, which the shown code uses only for createPdf.
 */
public class ItemsPdfGenerator extends BasePdfGenerator {
    /**
     * Kept so that showPdf or sharePdf can be called after the worker thread finishes drawing.
     */
    private Context context;
    private BasePdfGenerator basePdfGenerator;
    public ItemsPdfGenerator(Context context ) {

        this.context = context;
        basePdfGenerator = new BasePdfGenerator();
    }

    /**
     * Returns at once while a new thread does the work; action "show" opens the file and any other
     * non-null value shares it. The dialog must be non-null because show() is called before any
     * null check.
     */
    public void createItemDetailPdf(HashMap<String, Object> pdfDataMap, final String action, final String pdfName, final ProgressDialog dialog) {
        // Shown on the calling thread, before the worker starts.
        dialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The unchecked casts throw ClassCastException if a map value has another
                    // type, and the outer catch then dismisses the dialog.
                    ArrayList<ItemDetails> dataArray = (ArrayList<ItemDetails>) pdfDataMap.get("item_records");
                    String item_name = (String) pdfDataMap.get("item_name");
                    String item_date = (String) pdfDataMap.get("item_date");
                    String opening_balance = (String) pdfDataMap.get("opening_balance");
                    String total_receipt = (String) pdfDataMap.get("total_receipt");
                    String total_issue = (String) pdfDataMap.get("total_issue");
                    String closing_balance = (String) pdfDataMap.get("closing_balance");
                    String company_name = (String) pdfDataMap.get("company_name");

                    // A null or empty record list produces no PDF; the dialog is only dismissed.
                    if(dataArray != null && dataArray.size() >0){
                        basePdfGenerator.createPdf(pdfName);

                        // Header Record
                        String header[] = new String[]{"Date", "Type", "Reference", "Receipt", "Issue"};
                        // One entry per header column, in the same order, so index i of header,
                        // alignment and headerColumnWidth describe the same column.
                        Integer alignment[] = new Integer[]{Align.LEFT, Align.CENTER, Align.CENTER, Align.RIGHT, Align.RIGHT};
                        // The ledger credit width is used for Receipt and the debit width for
                        // Issue.
                        Integer headerColumnWidth[] = new Integer[]{PDFReportConstant.TABLE_ALLLEDGER_DATE_WIDTH, PDFReportConstant.TABLE_ALLLEDGER_TYPE_WIDTH, PDFReportConstant.TABLE_ALLLEDGER_REF_WIDTH, PDFReportConstant.TABLE_ALLLEDGER_CREDIT_WIDTH, PDFReportConstant.TABLE_ALLLEDGER_DEBIT_WIDTH};


                        // Set only after the page loop ends normally, so the finally block shows
                        // or shares only a fully drawn document.
                        boolean pdfDrawn = false;
                        try {
                            // The two horizontal margins are summed to give the vertical position
                            // of the item name: 30 + 30 = 60.
                            float offSetY = PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN;

                            // Create a new Page in A4 format
                            Page page = getA4Page();

                            Table table = new Table();
                            // Overwritten on every page by the setLocation call inside the drawing
                            // loop.
                            table.setLocation(30f, 85f);
                            table.rightAlignNumbers();

                            // Create header Record
                            List<List<Cell>> tableDataHeader = new ArrayList<List<Cell>>();
                            List<Cell> cellData = new ArrayList<Cell>();
                            for (int i = 0; i < header.length; i++) {
                                cellData.add(getCell(fontBold, header[i], PDFReportConstant.RECORD_HEADER_CELL_COLOR));
                            }
                            tableDataHeader.add(cellData);

                            // Opening balance row
                            List<Cell> cellData1 = new ArrayList<Cell>();
                            cellData1.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            cellData1.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            cellData1.add(getCell(fontBold, "Opening", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            // The sign decides the column: "-250.00" goes to Issue as "250.00",
                            // while "250.00" goes to Receipt. opening_balance must be non-null, or
                            // contains throws into the inner catch and nothing is shown or shared.
                            if (opening_balance.contains("-")) {
                                StringBuilder sbOpeningbal = new StringBuilder(opening_balance);
                                sbOpeningbal.replace(0, 1, "");    // drop the leading character
                                cellData1.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                                cellData1.add(getCell(fontBold, sbOpeningbal.toString(), PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            } else {
                                cellData1.add(getCell(fontBold, opening_balance, PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                                cellData1.add(getCell(fontBold, "", PDFReportConstant.OPENING_BALANCE_CELL_COLOR));
                            }
                            tableDataHeader.add(cellData1);



                            // Create a row for each item record
                            for (int nRow = 0; nRow < dataArray.size(); nRow++) {
                                List<Cell> row = new ArrayList<Cell>();
                                for (int nCell = 0; nCell < header.length; nCell++) {
                                    String cellText = "";

                                    // The same record is fetched for each of its five cells; nCell
                                    // selects which field fills the cell.
                                    ItemDetails recordData = dataArray.get(nRow);
                                    if (nCell == 0) {    // Date
                                        // Missing fields become empty strings, so every row still
                                        // has exactly header.length cells.
                                        if (!TextUtils.isEmpty(recordData.getDate())) {
                                            cellText = MyUtils.getFormattedDate(recordData.getDate());
                                        } else {
                                            cellText = "";
                                        }
                                    } else if (nCell == 1) {    // type
                                        if (!TextUtils.isEmpty(recordData.getType())) {
                                            cellText = recordData.getType();
                                        } else {
                                            cellText = "";
                                        }
                                    } else if (nCell == 2) {    // reference
                                        if (!TextUtils.isEmpty(recordData.getReference())) {
                                            cellText = recordData.getReference();
                                        } else {
                                            cellText = "";
                                        }
                                    } else if (nCell == 3) {    // Receipt
                                        if (recordData.getReceipt() != null) {
                                            cellText = "" + NumberFormat.setTripleValueAfterDecimal(recordData.getReceipt());
                                        } else {
                                            cellText = "";
                                        }
                                    } else if (nCell == 4) {    //Issue
                                        if (recordData.getIssue() != null) {
                                            cellText = "" +  NumberFormat.setTripleValueAfterDecimal(recordData.getIssue());
                                            // Every minus sign is removed, so issues print as
                                            // magnitudes in their own column.
                                            if (cellText.contains("-")) {
                                                cellText = cellText.replace("-", "");
                                            }
                                        } else {
                                            cellText = "";
                                        }
                                    }
                                    row.add(getCell(fontNormal, cellText, PDFReportConstant.RECORD_CELL_COLOR));
                                }
                                tableDataHeader.add(row);
                            }

                            // Create Footer Record
                            List<Cell> cellData3 = new ArrayList<Cell>();
                            cellData3.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellData3.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellData3.add(getCell(fontBold, "Total", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            // Totals are placed as given, without the NumberFormat step applied to
                            // record values.
                            cellData3.add(getCell(fontBold, total_receipt, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            cellData3.add(getCell(fontBold, total_issue, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            tableDataHeader.add(cellData3);


                            // Closing balance row
                            List<Cell> closingbalncell = new ArrayList<Cell>();
                            closingbalncell.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            closingbalncell.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            closingbalncell.add(getCell(fontBold, "Closing", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            closingbalncell.add(getCell(fontBold, "", PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            // The closing balance always sits in the Issue column, whatever its
                            // sign.
                            closingbalncell.add(getCell(fontBold, closing_balance, PDFReportConstant.RECORD_FOOTER_CELL_COLOR));
                            tableDataHeader.add(closingbalncell);

                            // one header row
                            table.setData(tableDataHeader, 1);

                            // Both loops assume that headerColumnWidth and alignment have at least
                            // as many entries as header (five each).
                            for (int i = 0; i < header.length; i++) {
                                table.setColumnWidth(i, headerColumnWidth[i]);
                            }
                            for (int i = 0; i < alignment.length; i++) {
                                table.setTextAlignInColumn(i, alignment[i]);
                            }

                            // Called after the widths are set, because wrapping splits cell text
                            // to fit each column's width.
                            table.wrapAroundCellText();
                            table.setCellBordersWidth(.1f);
                            table.setCellBordersColor(PDFReportConstant.TABLE_BORDER_COLOR);


                            int pagenumber = 0;
                            // Computed once, before the first draw, so that every page can print
                            // the same total in its counter.
                            int numberOfPages = table.getNumberOfPages(page);
                            // Each pass draws the headings and then as many table rows as fit on
                            // the current page; the table remembers where it stopped.
                            while (true) {

                                // Company Name
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_20_0_f);
                                TextLine pdfcompanyname = new TextLine(fontBold, company_name);
                                // Centred: x = page width / 2 − text width / 2, e.g. 595 / 2 − 200
                                // / 2 = 197.5 for a 200-point-wide name on a 595-point page.
                                pdfcompanyname.setLocation((page.getWidth() / 2) - (pdfcompanyname.getWidth() / 2), 30);
                                pdfcompanyname.drawOn(page);


                                //Item Name
                                fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_15_0_f);
                                TextLine pdfItemName = new TextLine(fontBold, item_name);
                                pdfItemName.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, offSetY);
                                pdfItemName.drawOn(page);
                                // The table's bold rows were wrapped at the body size.
                                fontBold.setSize(fontNormal.getSize());


                                // Add Date
                                TextBlock pdfDatetextBlock = new TextBlock(fontNormal);
                                pdfDatetextBlock.setText(item_date);
                                // The date block starts 5 points below the item name's baseline
                                // and spans the page width minus both margins.
                                pdfDatetextBlock.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, offSetY + 5f);
                                pdfDatetextBlock.setWidth((page.getWidth()) - (PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN));
                                pdfDatetextBlock.drawOn(page);

                                //Create Table Content
                                table.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, offSetY + pdfDatetextBlock.getHeight() + 5f + 10f);


                                Point pointAfterTableDraw = table.drawOn(page);
                                // Incremented after drawing, so the first page reads "1 of n".
                                pagenumber++;

                                TextLine pdfpagenumber = new TextLine(fontNormal, pagenumber + " of " + numberOfPages);
                                // Right-aligned 30 points from the right edge and 10 points above
                                // the bottom.
                                pdfpagenumber.setPosition((page.getWidth()) - 30f - pdfpagenumber.getWidth(), (page.getHeight()) - 10);
                                pdfpagenumber.drawOn(page);


                                // No rows are left, so this is the last page.
                                if (table.hasMoreData() == false) {
                                    if (pointAfterTableDraw != null) {
                                        // An empty text block 10 points below the table's end
                                        // point, with 30-point side margins.
                                        TextBlock pdfspace = new TextBlock(fontNormal);
                                        pdfspace.setText("");
                                        pdfspace.setLocation(30f, pointAfterTableDraw.getY() + 10f);
                                        pdfspace.setWidth(page.getWidth() - 60f);
                                        pdfspace.drawOn(page);

                                    }


                                    // Resets the table's page count so that the table could be
                                    // drawn again from the start.
                                    table.resetRenderedPagesCount();
                                    break;
                                }


                                // A new page is created only while rows remain; the next pass
                                // repeats the headings on it.
                                page = getA4Page();

                            }
                            pdfDrawn = true;


                        } catch (Exception e) {
                            // pdfDrawn stays false here, so the finally block still marks the task
                            // complete but neither opens nor shares the file.
                            e.printStackTrace();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } finally {
                            // The task is marked complete before opening or sharing, which happen
                            // only when every page was drawn. Any action other than exactly "show"
                            // shares, and a null action throws into the outer catch.
                            pdfTaskCompleted();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (pdfDrawn && action.equals("show")) {
                                showPdf(context);
                            } else if (pdfDrawn) {
                                sharePdf(context);
                            }
                        }

                    } else if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch(Exception e) {
                    // Catches failures outside the inner try, such as bad casts, the
                    // NullPointerException from a null action in the finally block, and anything
                    // thrown by createPdf.
                    e.printStackTrace();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }).start();

    }


}
