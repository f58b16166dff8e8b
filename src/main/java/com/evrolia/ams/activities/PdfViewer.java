/*
 * Renders every page of a PDF with PdfRenderer into a bitmap as wide as the screen and stacks the
 * bitmaps as ImageViews in a vertical container. The "Pdfpath" extra is resolved relative to the
 * external storage root. An IOException shows a toast naming the file; pages added before the
 * failure stay on screen.
 */
package com.evrolia.ams.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrolia.ams.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows every page of the PDF named by the extra "Pdfpath", a file in the external storage root.
 */
public class PdfViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer);
        LinearLayout pages = (LinearLayout) findViewById(R.id.pdfPages);
        // A missing "Pdfpath" extra makes File's constructor throw a NullPointerException.
        File file = new File(Environment.getExternalStorageDirectory(), getIntent().getStringExtra("Pdfpath"));
        int width = getResources().getDisplayMetrics().widthPixels;
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next is opened.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // each page is drawn at the screen's width
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent, and render draws only the page's content, so the
                // white fill gives blank areas a paper background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(0, 0, 0, 8);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
            renderer.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to open " + file.getName(), Toast.LENGTH_LONG).show();
        }
    }
}
