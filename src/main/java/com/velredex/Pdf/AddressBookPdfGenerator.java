/*
 * Builds a one-page A4 PDF of one ledger's contact details on a background thread, then opens it
 * in a viewer or hands it to a share intent. The document, its path and its two fonts live in
 * static fields of BasePdfGenerator. The separate basePdfGenerator instance opens the file, and
 * this object then draws on that same document through the inherited getA4Page, getCell, fonts,
 * pdfTaskCompleted, showPdf and sharePdf. The table holds seven label/value rows read from the
 * params map.
 */
package com.velredex.Pdf;

import android.app.ProgressDialog;
import android.content.Context;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressBookPdfGenerator extends BasePdfGenerator {

    /**
     * Used only to open the document; since the opened PDF, its path and fonts are static,
     * everything drawn afterwards through this object lands in that document.
     */
    private BasePdfGenerator basePdfGenerator;
    /**
     * Kept for showPdf and sharePdf, which start activities with it and show a toast with it on
     * failure.
     */
    private Context context;

    public AddressBookPdfGenerator(Context context) {
        this.context = context;
        basePdfGenerator = new BasePdfGenerator();
    }

    /**
     * creates ledger address pdf file
     * @param params ledger details
     * @param mode share/show
     * @param pdfFileNameWithoutExtension name of pdf file
     * @param progressDialog dialog shown while the pdf is created
     */
    public void createAddressPdf(final HashMap<String, Object> params, final String mode, final String pdfFileNameWithoutExtension, final ProgressDialog progressDialog) {
        // Shown on the calling thread before the worker starts, so this must be called on the UI
        // thread with a non-null dialog; the worker dismisses it whether drawing succeeds or
        // fails.
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Must come first, because it creates the document and the fonts that
                    // getA4Page and getCell depend on. If it throws, for example because the
                    // target folder is missing, control jumps to the outer catch, which only logs
                    // and dismisses the dialog; nothing is shown or shared.
                    basePdfGenerator.createPdf(pdfFileNameWithoutExtension);
                    // A missing key gives null, which is passed as is to that row's value cell; a
                    // non-String value throws here and ends in the outer catch.
                    String name = (String)params.get("ledger_name");
                    String mobile = (String)params.get("mobile");
                    String phone = (String)params.get("phone");
                    String email = (String)params.get("email");
                    String address = (String)params.get("address");
                    String city = (String)params.get("city");
                    String gstNo = (String)params.get("gst_no");
                    // Only its length of two is used, to set the width of each column.
                    String[] title = {"Details", ""};

                    Integer[] alignment = {Align.LEFT, Align.LEFT};
                    // Label column width first, value column second, matching the two cells of
                    // every row.
                    Integer[] width = {PDFReportConstant.TABLE_ADDRESSBOOK_TITLE_WIDTH, PDFReportConstant.TABLE_ADDRESSBOOK_DETAILS_WIDTH};
                    // Used below as the vertical position of the name heading: the sum of the two
                    // margin constants.
                    float y = PDFReportConstant.TABLE_LEFT_MARGIN + PDFReportConstant.TABLE_RIGHT_MARGIN;
                    // The page belongs to the static document opened above; if creation fails it
                    // is null, and the drawing below throws into the inner catch.
                    Page page = getA4Page();
                    Table table = new Table();
                    // The table's top-left corner sits at x 30, y 85 points; the company name line
                    // is drawn at y 30, above it.
                    table.setLocation(30.0f, 85.0f);
                    List<List<Cell>> tableDataList = new ArrayList<List<Cell>>();

                    {
                        List<Cell> rowCells = new ArrayList<Cell>();
                        rowCells.add(getCell(fontBold, "Detail of " , PDFReportConstant.RECORD_CELL_COLOR));
                        rowCells.add(getCell(fontNormal, name , PDFReportConstant.RECORD_CELL_COLOR));
                        tableDataList.add(rowCells);
                    }

                    {
                        List<Cell> rowCells = new ArrayList<Cell>();
                        rowCells.add(getCell(fontBold, "Mobile ", PDFReportConstant.RECORD_CELL_COLOR));
                        rowCells.add(getCell(fontNormal, mobile, PDFReportConstant.RECORD_CELL_COLOR));
                        tableDataList.add(rowCells);
                    }
                    {
                        List<Cell> rowCells = new ArrayList<Cell>();
                        rowCells.add(getCell(fontBold, "Phone ", PDFReportConstant.RECORD_CELL_COLOR));
                        rowCells.add(getCell(fontNormal, phone, PDFReportConstant.RECORD_CELL_COLOR));
                        tableDataList.add(rowCells);
                    }
                    {
                        List<Cell> rowCells = new ArrayList<Cell>();
                        rowCells.add(getCell(fontBold, "Email ", PDFReportConstant.RECORD_CELL_COLOR));
                        rowCells.add(getCell(fontNormal, email, PDFReportConstant.RECORD_CELL_COLOR));
                        tableDataList.add(rowCells);
                    }
                    {
                        List<Cell> rowCells = new ArrayList<Cell>();
                        rowCells.add(getCell(fontBold, "Address ", PDFReportConstant.RECORD_CELL_COLOR));
                        rowCells.add(getCell(fontNormal, address, PDFReportConstant.RECORD_CELL_COLOR));
                        tableDataList.add(rowCells);
                    }
                    {
                        List<Cell> rowCells = new ArrayList<Cell>();
                        rowCells.add(getCell(fontBold, "City ", PDFReportConstant.RECORD_CELL_COLOR));
                        rowCells.add(getCell(fontNormal, city, PDFReportConstant.RECORD_CELL_COLOR));
                        tableDataList.add(rowCells);
                    }
                    {
                        List<Cell> rowCells = new ArrayList<Cell>();
                        rowCells.add(getCell(fontBold, "GST No ", PDFReportConstant.RECORD_CELL_COLOR));
                        rowCells.add(getCell(fontNormal, gstNo, PDFReportConstant.RECORD_CELL_COLOR));
                        tableDataList.add(rowCells);
                    }
                    // Set only after table.drawOn returns, so a failure anywhere in drawing skips
                    // the show/share step in finally.
                    boolean pdfDrawn = false;
                    try {
                        table.rightAlignNumbers();
                        table.setData(tableDataList);

                        // Column i gets width[i]; title and width both have two entries, so the
                        // indexes line up.
                        for (int i = 0; i < title.length; i++) {
                            table.setColumnWidth(i, width[i]);
                        }
                        for (int i = 0; i < alignment.length; i++) {
                            table.setTextAlignInColumn(i, alignment[i]);
                        }
                        table.wrapAroundCellText();
                        table.setCellBordersWidth(0.1f);
                        table.setCellBordersColor(PDFReportConstant.TABLE_BORDER_COLOR);
                        // fontBold is one shared object, also used by the table's label cells. Its
                        // size is raised to 20 for the company name and to 15 for the name
                        // heading, then set back before the table is drawn.
                        fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_20_0_f.floatValue());
                        TextLine textCompanyName = new TextLine(fontBold, "shreemobile");
                        // Centres the line: half the page width minus half the text width measured
                        // at size 20, at y 30.
                        textCompanyName.setLocation(page.getWidth() / 2 - textCompanyName.getWidth() / 2, 30.0f);
                        textCompanyName.drawOn(page);

                        fontBold.setSize(PDFReportConstant.TABLE_FONT_SIZE_15_0_f.floatValue());
                        TextLine text = new TextLine(fontBold, name);
                        text.setLocation(PDFReportConstant.TABLE_LEFT_MARGIN, y);
                        text.drawOn(page);
                        // The table's bold cells were wrapped at the body size.
                        fontBold.setSize(fontNormal.getSize());

                        table.drawOn(page);
                        pdfDrawn = true;
                    } catch (Exception e) {
                        // Dismissing here does not stop the finally block; its isShowing check
                        // keeps it from dismissing a second time.
                        e.printStackTrace();
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } finally {
                        // Runs even when drawing failed above, so the file is flushed and closed.
                        // It is shown or shared only when drawing finished.
                        pdfTaskCompleted();
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // Any mode other than "show", such as "share", leads to sharePdf.
                        if (pdfDrawn && mode.equals("show")) {
                            showPdf(context);
                        }else if (pdfDrawn) {
                            sharePdf(context);
                        }
                    }
                } catch (Exception e) {
                    // Reached when opening the document or reading the parameters fails; the
                    // dialog is closed and nothing is opened.
                    e.printStackTrace();
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }
        }).start();
    }
}
