/*
 * Builds in-memory indexes of the bundled image assets once, at process start, and shares them
 * through public fields for other screens to read. onCreate lists each asset folder and copies the
 * file names into resizable lists. It groups the overlay and sticker lists into overlaymain and
 * stickersmain, whose indices line up with the folder paths in overlaynames and stickernames. It
 * then sets Calligraphy's default font, clears Glide's memory cache on the main thread, and starts
 * a worker thread that clears Glide's disk cache.
 */
package com.BeldeRa.Overlay;

import android.app.Application;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class OverlayApp extends Application {
    /**
     * One file-name list per sticker folder; entry i belongs to the folder at stickernames index
     * i, so both lists must be filled in the same order.
     */
    public ArrayList<ArrayList<String>> stickersmain;
    /**
     * One file-name list per overlay folder, paired by index with overlaynames in the same way
     * stickersmain pairs with stickernames.
     */
    public ArrayList<ArrayList<String>> overlaymain;
    /**
     * Bare file names from the blend images folder with no folder prefix, because
     * AssetManager.list returns names relative to the path it was given.
     */
    public ArrayList<String> blendimage;
    /**
     * mask1 to mask6 hold the file names of the six frames subfolders, in the order border, frame,
     * lines, mask, numbers, shapes; unlike stickers and overlays they are not grouped in an outer
     * list.
     */
    public ArrayList<String> mask1;
    public ArrayList<String> mask2;
    public ArrayList<String> mask3;
    public ArrayList<String> mask4;
    public ArrayList<String> mask5;
    public ArrayList<String> mask6;
    public ArrayList<String> sticker1;
    public ArrayList<String> sticker2;
    public ArrayList<String> sticker3;
    public ArrayList<String> sticker4;
    public ArrayList<String> sticker5;
    public ArrayList<String> sticker6;
    public ArrayList<String> sticker7;
    public ArrayList<String> sticker8;
    public ArrayList<String> sticker9;
    public ArrayList<String> sticker10;
    /**
     * Folder paths relative to the assets root; joined with a file name from the matching inner
     * list as folder + "/" + name, the way the adapters open assets, they give an openable asset
     * path.
     */
    public ArrayList<String> stickernames;

    public ArrayList<String> overlay1;
    public ArrayList<String> overlay2;
    public ArrayList<String> overlay3;
    public ArrayList<String> overlay4;
    public ArrayList<String> overlay5;
    public ArrayList<String> overlay6;
    public ArrayList<String> overlay7;
    public ArrayList<String> overlay8;
    public ArrayList<String> overlay9;
    public ArrayList<String> overlay10;
    public ArrayList<String> overlay11;
    public ArrayList<String> overlay12;
    public ArrayList<String> overlay13;
    /**
     * Thirteen overlay folder paths, index-aligned with overlaymain; for example, index 3 is
     * overlay/Food and overlaymain.get(3) is that folder's file list.
     */
    public ArrayList<String> overlaynames;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every folder is listed before any list field is assigned. An IOException from any folder
        // therefore leaves every blendimage, mask, overlay and sticker field null, while the four
        // containers exist but may be empty or partly filled. The error is only printed and
        // startup continues.
        try {
            stickersmain=new ArrayList<>();
            overlaymain=new ArrayList<>();
            stickernames=new ArrayList<>();
            overlaynames=new ArrayList<>();
            // These strings must match the asset directory names character for character,
            // including spaces and capitals.
            String[] blendimages=getAssets().list("blend images");
            String[] maska=getAssets().list("frames/border");
            String[] maskb=getAssets().list("frames/frame");
            String[] maskc=getAssets().list("frames/lines");
            String[] maskd=getAssets().list("frames/mask");
            String[] maske=getAssets().list("frames/numbers");
            String[] maskf=getAssets().list("frames/shapes");
            String[] overlays1=getAssets().list("overlay/birthday");
            String[] overlays2=getAssets().list("overlay/christmas");
            String[] overlays3=getAssets().list("overlay/fathers day");
            String[] overlays4=getAssets().list("overlay/Food");
            String[] overlays5=getAssets().list("overlay/girl power");
            String[] overlays6=getAssets().list("overlay/halloween");
            String[] overlays7=getAssets().list("overlay/inspiration");
            String[] overlays8=getAssets().list("overlay/keep calm");
            String[] overlays9=getAssets().list("overlay/love");
            String[] overlays10=getAssets().list("overlay/Motivation");
            String[] overlays11=getAssets().list("overlay/positive quote");
            String[] overlays12=getAssets().list("overlay/summer");
            String[] overlays13=getAssets().list("overlay/youme");
            overlaynames.add("overlay/birthday");
            overlaynames.add("overlay/christmas");
            overlaynames.add("overlay/fathers day");
            overlaynames.add("overlay/Food");
            overlaynames.add("overlay/girl power");
            overlaynames.add("overlay/halloween");
            overlaynames.add("overlay/inspiration");
            overlaynames.add("overlay/keep calm");
            overlaynames.add("overlay/love");
            overlaynames.add("overlay/Motivation");
            overlaynames.add("overlay/positive quote");
            overlaynames.add("overlay/summer");
            overlaynames.add("overlay/youme");

            String[] stickers1=getAssets().list("stickers/ahoy");
            String[] stickers2=getAssets().list("stickers/Animal face");
            String[] stickers3=getAssets().list("stickers/chic");
            String[] stickers4=getAssets().list("stickers/christmas");
            String[] stickers5=getAssets().list("stickers/emily");
            String[] stickers6=getAssets().list("stickers/Love");
            String[] stickers7=getAssets().list("stickers/photobooth");
            String[] stickers8=getAssets().list("stickers/star");
            String[] stickers9=getAssets().list("stickers/teddy");
            String[] stickers10=getAssets().list("stickers/travel");
            stickernames.add("stickers/ahoy");
            stickernames.add("stickers/Animal face");
            stickernames.add("stickers/chic");
            stickernames.add("stickers/christmas");
            stickernames.add("stickers/emily");
            stickernames.add("stickers/Love");
            stickernames.add("stickers/photobooth");
            stickernames.add("stickers/star");
            stickernames.add("stickers/teddy");
            stickernames.add("stickers/travel");
            // Arrays.asList gives a fixed-size view of the array, so each result is copied into a
            // new ArrayList to make the list resizable.
            blendimage=new ArrayList<>(Arrays.asList(blendimages));
            mask1=new ArrayList<>(Arrays.asList(maska));
            mask2=new ArrayList<>(Arrays.asList(maskb));
            mask3=new ArrayList<>(Arrays.asList(maskc));
            mask4=new ArrayList<>(Arrays.asList(maskd));
            mask5=new ArrayList<>(Arrays.asList(maske));
            mask6=new ArrayList<>(Arrays.asList(maskf));
            overlay1=new ArrayList<>(Arrays.asList(overlays1));
            overlay2=new ArrayList<>(Arrays.asList(overlays2));
            overlay3=new ArrayList<>(Arrays.asList(overlays3));
            overlay4=new ArrayList<>(Arrays.asList(overlays4));
            overlay5=new ArrayList<>(Arrays.asList(overlays5));
            overlay6=new ArrayList<>(Arrays.asList(overlays6));
            overlay7=new ArrayList<>(Arrays.asList(overlays7));
            overlay8=new ArrayList<>(Arrays.asList(overlays8));
            overlay9=new ArrayList<>(Arrays.asList(overlays9));
            overlay10=new ArrayList<>(Arrays.asList(overlays10));
            overlay11=new ArrayList<>(Arrays.asList(overlays11));
            overlay12=new ArrayList<>(Arrays.asList(overlays12));
            overlay13=new ArrayList<>(Arrays.asList(overlays13));
            sticker1=new ArrayList<>(Arrays.asList(stickers1));
            sticker2=new ArrayList<>(Arrays.asList(stickers2));
            sticker3=new ArrayList<>(Arrays.asList(stickers3));
            sticker4=new ArrayList<>(Arrays.asList(stickers4));
            sticker5=new ArrayList<>(Arrays.asList(stickers5));
            sticker6=new ArrayList<>(Arrays.asList(stickers6));
            sticker7=new ArrayList<>(Arrays.asList(stickers7));
            sticker8=new ArrayList<>(Arrays.asList(stickers8));
            sticker9=new ArrayList<>(Arrays.asList(stickers9));
            sticker10=new ArrayList<>(Arrays.asList(stickers10));
            // The order of these adds must match the overlaynames adds above so that the pairing
            // by index holds.
            overlaymain.add(overlay1);
            overlaymain.add(overlay2);
            overlaymain.add(overlay3);
            overlaymain.add(overlay4);
            overlaymain.add(overlay5);
            overlaymain.add(overlay6);
            overlaymain.add(overlay7);
            overlaymain.add(overlay8);
            overlaymain.add(overlay9);
            overlaymain.add(overlay10);
            overlaymain.add(overlay11);
            overlaymain.add(overlay12);
            overlaymain.add(overlay13);
            // Same order as the stickernames adds above, for the same index pairing.
            stickersmain.add(sticker1);
            stickersmain.add(sticker2);
            stickersmain.add(sticker3);
            stickersmain.add(sticker4);
            stickersmain.add(sticker5);
            stickersmain.add(sticker6);
            stickersmain.add(sticker7);
            stickersmain.add(sticker8);
            stickersmain.add(sticker9);
            stickersmain.add(sticker10);


        } catch (IOException e) {
            e.printStackTrace();
        }


        // Runs outside the try, so the default font is installed even when listing assets failed;
        // the font path is relative to the assets root.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Lt.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // Glide's clearMemory must be called on the main thread, which is where onCreate runs.
        Glide.get(this).clearMemory();
        // The thread is never joined, so the disk clear may still be running while the first
        // screens load images.
        Thread thread = new Thread(runnable);
        thread.start();

    }
    // Disk cache must be cleared off the main thread
    Runnable runnable = new Runnable() {
        public void run() {
            // OverlayApp.this is needed as the Context because a bare this inside the anonymous
            // class refers to the Runnable.
            Glide.get(OverlayApp.this).clearDiskCache();
        }
    };

}
