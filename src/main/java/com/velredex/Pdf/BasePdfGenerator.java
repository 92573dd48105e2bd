/*
 * Shared PDF plumbing. It opens an output file under external storage and keeps the pdfjet
 * document, its path and two Helvetica fonts in static fields. It also offers helpers that make
 * padded table cells and A4 pages, flush and close the output, and open or share the finished file
 * through an intent. The code needs the order createPdf, then drawing, then pdfTaskCompleted, then
 * showPdf or sharePdf. Because those fields are static, one document is current at a time for
 * every instance and subclass, and a second createPdf replaces it.
 */
package com.velredex.Pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.pdfjet.A4;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BasePdfGenerator {
    /**
     * Static, so every instance reads the path, document and fonts from whichever createPdf ran
     * last.
     */
    protected static String pdfPath;
    protected static PDF pdf;
    protected static Font fontNormal,fontBold;
    /**
     * Per instance, unlike the fields above, so pdfTaskCompleted closes only a stream that this
     * same instance opened in createPdf.
     */
    private OutputStream outputStream;

    /**
     * Pads all four sides by 2 points and applies the given background colour; the font passed in
     * decides whether the text is bold or normal.
     */
    protected Cell getCell(Font bfont,String value,int bgColor){
        Cell cell = new Cell(bfont, value);
        cell.setTopPadding(2f);
        cell.setBottomPadding(2f);
        cell.setLeftPadding(2f);
        cell.setRightPadding(2f);
        cell.setBgColor(bgColor);
        return cell;
    }

    /**
     * create new doc
     */
    public void createPdf(String pdfFileNameWithoutExtension) throws Exception {
        try {
            // A null or empty name falls back to the current time in milliseconds, so an unnamed
            // file gets a name made only of digits.
            String fileName = "";
            if (TextUtils.isEmpty(pdfFileNameWithoutExtension)) {
                fileName += System.currentTimeMillis();
            } else {
                fileName = pdfFileNameWithoutExtension;
            }
            // The shree folder must already exist; otherwise the stream cannot be opened, and the
            // error is logged and thrown to the caller, so nothing is drawn on an old document.
            pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/shree/"+fileName+".pdf";
            // FileOutputStream truncates any existing file with this path, so reusing a name
            // overwrites the earlier PDF.
            outputStream = new FileOutputStream(pdfPath);
            pdf = new PDF(outputStream);
            // The fonts are bound to this document, so they are recreated with each new PDF.
            fontBold = new Font(pdf, CoreFont.HELVETICA_BOLD);
            fontNormal = new Font(pdf, CoreFont.HELVETICA);
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * to close open connection of pdf file
     */
    protected void pdfTaskCompleted(){
        try {
            // Flushing writes the pdfjet document out to the stream; errors here are only logged
            // and never reach the caller.
            pdf.flush();
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * returns A4 page
     * @return page
     */
    protected Page getA4Page() {
        Page page = null;
        try {
            // On failure the error is logged and null is returned, so callers get a null page
            // rather than an exception.
            page = new Page(pdf, A4.PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }
    /**
     * to open pdf file in new activity
     * @param context
     */
    protected void showPdf(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //API version above 23
                File newFile = new File(pdfPath);
                // The FileProvider authority is the package name plus ".provider", which must
                // match a provider declared for the app; the read grant lets the viewer open the
                // content URI.
                Uri apkURI = FileProvider.getUriForFile(context,context.getPackageName() + ".provider", newFile);
                intent.setDataAndType(apkURI, "application/pdf");
                // setFlags replaces all earlier flags, so the read grant is added after it;
                // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(new File(pdfPath)), "application/pdf");
                // Older versions pass a file URI and let the user pick a viewer.
                intent = Intent.createChooser(intent, "Open File");
                // Set on the chooser intent so it can be started when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to open pdf file.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * to share pdf file in new activity
     * @param context
     */
    protected void sharePdf(Context context) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File newFile = new File(pdfPath);
                Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider", newFile);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.setType("application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before N, sharing passes a plain file URI, with no chooser and no grant flag.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pdfPath)));
                intent.setType("application/pdf");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app able to handle the intent, ends in a toast; show and
            // share use the same text.
            e.printStackTrace();
            Toast.makeText(context, "Unable to open pdf file.", Toast.LENGTH_LONG).show();
        }
    }
}
