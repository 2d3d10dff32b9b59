/*
 * Builds the painting screen and routes every control to one PaintView. onCreate adds the view to
 * the paint frame, makes one button per tool name, wires erase, undo, the palette and size
 * pop-ups, and fills the strip from the bundled pages or the saved pictures. It then opens the
 * first bundled page through openPicture, which also sets pageId. takePhoto writes the current
 * picture to the "pics" folder, naming it after that pageId, and hands it to the PolaroidFrame.
 * All other methods read fields that onCreate sets, so they can only run after it.
 */
package es.teltarix.babypaint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import app.bitmap.PaintView;
import app.config.ToolConfig;
import app.draw.tool.ValueListener;
import app.res.DrawableIds;

import com.teltarix.coloringlib.tools.view.PaletteView;
import com.teltarix.coloringlib.tools.view.SizeSelectorView;
import com.teltarix.coloringlib.tools.view.UndoButton;

import es.teltarix.babypaint.d.PolaroidFrame;
import es.teltarix.babypaint.pictures.BundledPictureSource;
import es.teltarix.babypaint.pictures.FolderPictureSource;

import lib.paint.gallery.PictureItem;
import lib.paint.gallery.PictureSource;
import lib.paint.util.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The painting screen: the picture with its tools, the palette and size pop-ups, and a strip of
 * the bundled pages or of the saved pictures.
 */
public class ActBabypaint extends Activity {

    /**
     * PolaroidFrame's Save hands the kept photo on through these two.
     */
    public interface PictureSaver {
        void save(File file);
    }

    /**
     * Asked to redraw the strip after the saved pictures change; this activity's version rebuilds
     * it only while the saved pictures are on show.
     */
    public interface GalleryRefresher {
        void refresh();
    }

    /**
     * Both hooks are public and are set near the end of onCreate, so they are null before onCreate
     * has run.
     */
    public PictureSaver pictureSaver;
    public GalleryRefresher galleryRefresher;

    PaintView paintView;
    BundledPictureSource bundledSource;
    FolderPictureSource folderSource;
    PolaroidFrame polaroidFrame;
    LinearLayout strip;
    /**
     * Picks the source that fillStrip reads: the bundled pages when false, the pics folder when
     * true; the my-pictures button flips it.
     */
    boolean showingMyPictures = false;
    // The bundled page on screen; a photo's file name ends with its id.
    String pageId;
    /**
     * Pixel size of dim_ico, the unit used for the pop-ups (palette 6 by 6 icons, size selector 6
     * by 2) and the strip thumbnails (2 by 2 icons); the cast drops any fraction.
     */
    int iconSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_babypaint);
        iconSize = (int) getResources().getDimension(R.dimen.dim_ico);

        // The config is filled before PaintView is built because the view receives it in its
        // constructor.
        ToolConfig config = new ToolConfig();
        config.enabled = PlayConfig.enabledA;
        config.sizeMode = PlayConfig.mode;
        paintView = new PaintView(this, config);
        FrameLayout paintLayout = findViewById(R.id.ly_paint);
        paintLayout.addView(paintView);

        LinearLayout tools = findViewById(R.id.ly_tools);
        String[] toolNames = getResources().getStringArray(R.array.tool_names);
        // Button i selects tool i + 1, so tool numbers start at 1 and follow the order of
        // tool_names; with ten names the first is 1 and the last is 10.
        for (int i = 0; i < toolNames.length; i++) {
            // Copied into a final local so each listener keeps its own tool number rather than the
            // loop's last value.
            final int tool = i + 1;
            Button button = new Button(this);
            button.setText(toolNames[i]);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    paintView.setTool(tool);
                }
            });
            tools.addView(button, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        findViewById(R.id.bt_erase).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tests show that a first press clears the colours and a second press also
                // clears the outline.
                paintView.reset(false);
            }
        });
        UndoButton undoButton = findViewById(R.id.bt_undo);
        // The view must be given before the button becomes its own click listener, because the
        // click acts on that view.
        undoButton.setWhiteboardView(paintView);
        undoButton.setOnClickListener(undoButton);

        View paletteButton = findViewById(R.id.bt_palette);
        PaletteView palette = new PaletteView(this, paletteButton, iconSize, iconSize,
                DrawableIds.ico_paleta, DrawableIds.ico_paleta_dinamica);
        palette.setOnColorSelectListner(paintView.getColorSelectedListener());
        // Added to the paint frame before the size selector, so the palette is the frame's child 1
        // after the PaintView, and the selector is child 2.
        addPopup(paintLayout, palette, iconSize * 6, iconSize * 6, paletteButton);
        View sizeButton = findViewById(R.id.bt_size);
        SizeSelectorView sizeSelector = new SizeSelectorView(this, sizeButton, iconSize, iconSize);
        sizeSelector.setOnSizeSelectListner(new ValueListener() {
            public void onValueChanged(float value) {
                paintView.setToolSize(value);
            }
        });
        addPopup(paintLayout, sizeSelector, iconSize * 6, iconSize * 2, sizeButton);

        bundledSource = new BundledPictureSource(this);
        folderSource = new FolderPictureSource(this);
        strip = findViewById(R.id.ly_strip);
        findViewById(R.id.bt_my_pictures).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showingMyPictures = !showingMyPictures;
                fillStrip();
            }
        });
        // The strip is filled before any page opens. getPictures with afterId "" and count 1 gives
        // the first bundled page, and get(0) fails if there is none.
        fillStrip();
        openPicture(bundledSource.getPictures(null, "", 1, iconSize, iconSize).get(0));

        findViewById(R.id.bt_photo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
            }
        });
        pictureSaver = new PictureSaver() {
            public void save(File file) {
                folderSource.addFile(file);
            }
        };
        galleryRefresher = new GalleryRefresher() {
            public void refresh() {
                if (showingMyPictures) fillStrip();
            }
        };
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Height comes before width in this call.
        polaroidFrame = new PolaroidFrame(this, metrics.heightPixels, metrics.widthPixels);
    }

    @Override
    protected void onDestroy() {
        // The frame is released before the activity finishes its own teardown.
        polaroidFrame.release();
        super.onDestroy();
    }

    /**
     * Each pop-up starts GONE inside the paint frame at its given size; its button then switches
     * between GONE and VISIBLE, and any other visibility state also goes to VISIBLE.
     */
    private void addPopup(FrameLayout parent, final View popup, int width, int height, View button) {
        popup.setVisibility(View.GONE);
        parent.addView(popup, width, height);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.setVisibility(popup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds every thumbnail from scratch. The count is getCount(null), so every picture in
     * every category is listed, each in a square two icons wide. Any item without a thumbnail is
     * drawn from bundledSource's drawable, even when the current source is the folder.
     */
    void fillStrip() {
        strip.removeAllViews();
        int thumbSize = iconSize * 2;
        PictureSource source = showingMyPictures ? folderSource : bundledSource;
        for (final PictureItem item : source.getPictures(null, "", source.getCount(null), thumbSize, thumbSize)) {
            ImageView thumb = new ImageView(this);
            thumb.setImageBitmap(item.thumbnail != null ? item.thumbnail
                    : bundledSource.getResourceBitmap(item.resourceId, thumbSize, thumbSize, null));
            thumb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openPicture(item);
                }
            });
            strip.addView(thumb, thumbSize, thumbSize);
        }
    }

    /**
     * A bundled page comes without a thumbnail and opens on its own drawable, keeping its lock. A
     * saved picture is decoded in full and laid over the drawable of the page its name points to,
     * always unlocked.
     */
    void openPicture(PictureItem item) {
        // A bundled page comes without a thumbnail of its own.
        if (item.thumbnail == null) {
            pageId = item.id;
            paintView.setContent(item.resourceId, null, item.id, item.locked);
        } else {
            // A saved picture is named PICnnn_<page id>.png and opens on that page.
            pageId = item.id.substring(item.id.indexOf('_') + 1, item.id.lastIndexOf('.'));
            Bitmap picture = BitmapFactory.decodeFile(new File(StorageUtils.getDir(this, "pics"), item.id).getPath());
            paintView.setContent(bundledSource.getResourceId(pageId), picture, item.id, false);
        }
    }

    /**
     * The name is a three-digit picture number followed by the page id; for number 1 on page 001
     * it is PIC001_001.png. Locale.US keeps the digits ASCII whatever the device language.
     */
    void takePhoto() {
        File file = new File(StorageUtils.getDir(this, "pics"),
                String.format(Locale.US, "PIC%03d_%s.png", folderSource.nextPictureNumber(), pageId));
        // try-with-resources closes the stream before the frame gets the file; if the write fails,
        // the error is logged and the frame is not shown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            paintView.baseBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ActBabypaint", "photo not written: " + file, e);
            return;
        }
        polaroidFrame.setPhoto(paintView.baseBitmap, file);
    }

    /**
     * Shares a saved picture through a content URI from the FileProvider whose authority is the
     * package name plus ".files". The read-grant flag lets the chosen app open that URI, and the
     * chooser is titled with the share string.
     */
    public void sharePicture(String name) {
        File file = new File(StorageUtils.getDir(this, "pics"), name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".files", file));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
