package com.ixvefen.application.mpos.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.ZoomableImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one page of a PDF at a time, with previous and next buttons, copying the file from assets
 * into the cache first.
 */
public class PdfReaderFragment extends Fragment
        implements View.OnClickListener {

    private String fileName = "terms.pdf";

    private PdfRenderer pdfRenderer;

    private ParcelFileDescriptor fileDescriptor;

    private PdfRenderer.Page currentPage;

    private ZoomableImageView imageView;


    private Button previousButton;


    private Button nextButton;

    private int pageIndex;
    private View pageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_reader, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.pageView = view;

        // A Bundle without the "FileName" key returns null here, which replaces the default name.
        if (getArguments() != null) {
            this.fileName = getArguments().getString("FileName");
        }
        imageView = view.findViewById(R.id.image);
        previousButton = view.findViewById(R.id.previous);
        nextButton = view.findViewById(R.id.next);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Retrieve the currently displayed page.
        pageIndex = 0;
        if (savedInstanceState != null) {
            // If the activity is restarting, open the last displayed page.
            pageIndex = savedInstanceState.getInt("current_page_index", 0);
        }

        TextView pageNo = view.findViewById(R.id.tv_page_no);
        // This label is only temporary. updatePageControls replaces it with a one-based number
        // once a page has rendered.
        pageNo.setText("Page - " + pageIndex);
    }

    /**
     * The renderer is opened on every start and closed in onStop, so the file descriptor is held
     * only while the fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            openRenderer(getActivity());
            showPage(pageIndex);

        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showToast(getActivity(), "Error! " + e.getMessage());

        }
    }

    @Override
    public void onStop() {
        try {
            closeRenderer();
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // When no page is open, the last kept index is saved, which is 0 if no page was ever
        // opened.
        bundle.putInt("current_page_index", null != currentPage ? currentPage.getIndex() : pageIndex);
    }

    /**
     * Sets up a {@link PdfRenderer} and related resources.
     */
    private void openRenderer(Context context) throws IOException {

        // The PDF is copied from the assets directory into the cache directory.
        File file = new File(context.getCacheDir(), fileName);
        // The asset is copied only once. After that the cached file is reused, even if an asset
        // with the same name changes.
        if (!file.exists()) {
            AssetManager assets = context.getAssets();
            InputStream in = assets.open(fileName);
            FileOutputStream out = new FileOutputStream(file);

            byte[] buff = new byte[1024];
            int read = 0;

            // read returns -1 at end of stream. Only the bytes actually read are written, so a
            // short last chunk is not padded.
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            in.close();
            out.close();
        }

        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

        // This is the PdfRenderer we use to render the PDF.
        if (fileDescriptor != null) {
            pdfRenderer = new PdfRenderer(fileDescriptor);
        }
    }

    /**
     * Closes the {@link PdfRenderer} and related resources.
     *
     * @throws IOException When the PDF file cannot be closed.
     */
    private void closeRenderer() throws IOException {
        // The open page is closed before the renderer, and the renderer before its descriptor.
        if (null != currentPage) {
            pageIndex = currentPage.getIndex();
            currentPage.close();
            currentPage = null;
        }
        if (null != pdfRenderer) {
            pdfRenderer.close();
            fileDescriptor.close();
        }
    }

    /**
     * Shows the specified page of PDF to the screen.
     *
     * @param index The page index.
     */
    private void showPage(int index) {

        try {
            // A page index past the end is ignored and the current page stays shown. A negative
            // index throws in openPage and is logged in the catch below.
            if (pdfRenderer.getPageCount() <= index) {
                return;
            }

            // Close the current page before opening another one.
            if (currentPage != null) {
                // PdfRenderer allows only one open page at a time, so the old page must be closed
                // before openPage.
                currentPage.close();
            }

            // Use `openPage` to open a specific page in PDF.
            currentPage = pdfRenderer.openPage(index);

            // Important: the destination bitmap must be ARGB (not RGB).
            Bitmap bitmap = Bitmap.createBitmap(
                    currentPage.getWidth()
                    , currentPage.getHeight()
                    , Bitmap.Config.ARGB_8888);

            // Here, we render the page onto the Bitmap.
            // To render a portion of the page, use the second and third parameter. Pass nulls to get
            // the default result.
            // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            // Display the page
            imageView.setImageBitmap(bitmap);
            // Update the state of the buttons here.
            updatePageControls();

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Updates the state of 2 control buttons in response to the current page index.
     */
    private void updatePageControls() {

        int currentIndex = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();
        // With 3 pages and index 2, next is disabled because 2 + 1 < 3 is false. Previous is
        // disabled only at index 0.
        previousButton.setEnabled(0 != currentIndex);
        nextButton.setEnabled(currentIndex + 1 < pageCount);
        // The title shows one-based numbers, so index 0 of 5 pages gives 1 and 5.
        getActivity().setTitle(getString(R.string.app_name, currentIndex + 1, pageCount));

        TextView pageno = pageView.findViewById(R.id.tv_page_no);
        pageno.setText(getString(R.string.app_name_with_index, currentIndex + 1, pageCount));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previous: {
                // Move to the previous page
                showPage(currentPage.getIndex() - 1);
                break;
            }
            case R.id.next: {
                // Move to the next page
                showPage(currentPage.getIndex() + 1);
                break;
            }
        }
    }


}
