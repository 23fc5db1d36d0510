/*
 * Builds the ready-made choices an editor offers: bitmaps decoded from an assets folder, labelled
 * sticker and theme drawables, font names paired with asset file names, photo effects, and lists
 * of background and art drawable ids. Every method is static, keeps no state between calls, and
 * returns a fresh list, so callers may change what they get back without affecting later calls. In
 * each list, an entry's position is simply the order of the add calls, which is what a caller
 * indexing into it will see.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoAssets {
    /** Loads assets files from a specific folder
     *
     * @param activity The activity requesting the bitmaps
     * @param startString The string all wanted files have in common
     * @param folder The folder they are in
     * @return List of bitmaps containing all matching assets files
     */
    public static ArrayList<Bitmap> loadAssetBitmaps(Activity activity, String startString, String folder) {
        // Filled in directory-listing order, keeping only file names that begin with startString;
        // for example, with folder "frames" and startString "fr", an entry "fr3.png" is opened as
        // "frames/fr3.png", while "bg1.png" is skipped.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        // Any exception, whether from listing, opening or reading, ends the loop, and the method
        // returns whatever bitmaps were added before it, so a failure yields a shorter list rather
        // than an error.
        try {
            String[] files = activity.getAssets().list(folder);

            for (int i = 0; i < files.length; i++) {
                if (files[i].startsWith(startString)) {
                    // try-with-resources closes each stream right after decoding, including when
                    // decodeStream throws, so only one asset stream is open at a time.
                    try (InputStream stream = activity.getAssets().open(folder + File.separator + files[i])) {
                        // BitmapFactory.decodeStream returns null for data it cannot decode, and
                        // that null is still added, so callers may find null entries in the list.
                        bitmaps.add(BitmapFactory.decodeStream(stream));
                    }
                }
            }
        } catch (Exception e) {
        }

        return bitmaps;
    }

    /**
     * Eleven stickers, each a drawable id with a short caption; stanimal and sthorse also appear
     * in getThemeItems with the same captions.
     */
    public static ArrayList<models.LabeledDrawable> getStickerItems() {
        ArrayList<models.LabeledDrawable> drawables = new ArrayList<>();
        drawables.add(new models.LabeledDrawable(R.drawable.stanimal, "King"));
        drawables.add(new models.LabeledDrawable(R.drawable.sthorse, "Ride"));
        drawables.add(new models.LabeledDrawable(R.drawable.stbike, "Bike"));
        drawables.add(new models.LabeledDrawable(R.drawable.stcar, "Motor"));
        drawables.add(new models.LabeledDrawable(R.drawable.stbirthday, "Cake"));
        drawables.add(new models.LabeledDrawable(R.drawable.stguitar, "Music"));
        drawables.add(new models.LabeledDrawable(R.drawable.stplane, "AirPlane"));
        drawables.add(new models.LabeledDrawable(R.drawable.stpeacock, "Bird"));
        drawables.add(new models.LabeledDrawable(R.drawable.stfire, "FireWall"));
        drawables.add(new models.LabeledDrawable(R.drawable.sttattoo, "Style"));
        drawables.add(new models.LabeledDrawable(R.drawable.ststatus, "Story"));


        return drawables;
    }

            /**
             * Eleven themes in the same form as the stickers; the position of each entry in the
             * list is its only index.
             */
            public static ArrayList<models.LabeledDrawable> getThemeItems () {
                ArrayList<models.LabeledDrawable> drawables = new ArrayList<>();
                drawables.add(new models.LabeledDrawable(R.drawable.stappwise, "BG"));
                drawables.add(new models.LabeledDrawable(R.drawable.stnature, "Green"));
                drawables.add(new models.LabeledDrawable(R.drawable.stgarden, "Natural"));
                drawables.add(new models.LabeledDrawable(R.drawable.stwater, "Sea"));
                drawables.add(new models.LabeledDrawable(R.drawable.stgirl_friend, "Beauty"));
                drawables.add(new models.LabeledDrawable(R.drawable.stlove, "LoveU"));
                drawables.add(new models.LabeledDrawable(R.drawable.sthorse, "Ride"));
                drawables.add(new models.LabeledDrawable(R.drawable.stmiss_you, "Missme"));
                drawables.add(new models.LabeledDrawable(R.drawable.stnight, "Moon"));
                drawables.add(new models.LabeledDrawable(R.drawable.stanimal, "King"));
                drawables.add(new models.LabeledDrawable(R.drawable.stsunset, "Sun"));


                return drawables;
    }
    /**
     * Pairs a display name with a font file name; the order gives the list index, which does not
     * track the file number: index 0 is ffont1.ttf, but index 18 ("Binz") is ffont20.ttf. The
     * extensions vary between .ttf and .otf, so the file name has to be used exactly as given.
     */
    public static ArrayList<models.FontItem> getFonts() {
        ArrayList<models.FontItem> fonts = new ArrayList<>();
        fonts.add(new models.FontItem("Akadora", "ffont1.ttf"));
        fonts.add(new models.FontItem("Atelas", "ffont2.ttf"));
        fonts.add(new models.FontItem("Beatles", "ffont3.ttf"));
        fonts.add(new models.FontItem("Blkchry", "ffont4.ttf"));
        fonts.add(new models.FontItem("Corbel", "ffont5.ttf"));
        fonts.add(new models.FontItem("Damion", "ffont6.ttf"));
        fonts.add(new models.FontItem("Great Vibes", "ffont7.otf"));
        fonts.add(new models.FontItem("Greenpil", "ffont8.otf"));
        fonts.add(new models.FontItem("Grinched", "ffont9.ttf"));
        fonts.add(new models.FontItem("Indie Flower", "ffont10.ttf"));
        fonts.add(new models.FontItem("Libertango", "ffont11.ttf"));
        fonts.add(new models.FontItem("Lobster", "ffont12.ttf"));
        fonts.add(new models.FontItem("Niconne", "ffont13.ttf"));
        fonts.add(new models.FontItem("Parry Hotter", "ffont14.ttf"));
        fonts.add(new models.FontItem("Playball", "ffont15.ttf"));
        fonts.add(new models.FontItem("Strato", "ffont16.ttf"));
        fonts.add(new models.FontItem("Satisfy", "ffont17.ttf"));
        fonts.add(new models.FontItem("Laine", "ffont18.otf"));
        fonts.add(new models.FontItem("Binz", "ffont20.ttf"));
        fonts.add(new models.FontItem("Blunt", "ffont21.ttf"));
        fonts.add(new models.FontItem("Jester", "ffont22.ttf"));
        fonts.add(new models.FontItem("Waltograph", "ffont23.ttf"));
        fonts.add(new models.FontItem("Windsong", "ffont24.ttf"));

        return fonts;
    }

    /**
     * Returns fifteen effects whose ids run from 0 to 14 in list order, so id n is also index n
     * and uses thumbnail effect_n. The first six wrap effect classes built from the activity.
     */
    public static ArrayList<models.EffectItem> getEffects(Activity activity) {
        ArrayList<models.EffectItem> effects = new ArrayList<>();
        effects.add(new models.EffectItem(0, new photoeffects.ActivityEffectZero(activity), R.drawable.effect_0));
        effects.add(new models.EffectItem(1, new photoeffects.ActivityEffectOne(activity), R.drawable.effect_1));
        effects.add(new models.EffectItem(2, new photoeffects.ActivityEffectTwo(activity), R.drawable.effect_2));
        effects.add(new models.EffectItem(3, new photoeffects.ActivityEffectThree(activity), R.drawable.effect_3));
        effects.add(new models.EffectItem(4, new photoeffects.ActivityEffectFour(activity), R.drawable.effect_4));
        effects.add(new models.EffectItem(5, new photoeffects.ActivityEffectFive(activity), R.drawable.effect_5));

        // From id 6 onward, each effect is a BitmapFilterImpl given an overlay decoded from
        // filter_1 through filter_9. A new filter object is created for each one, so each item
        // holds its own overlay. All nine bitmaps are decoded every time this method runs.
        filters.BitmapFilter bf = new filters.BitmapFilterImpl();
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_1);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(6, bf, R.drawable.effect_6));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_2);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(7, bf, R.drawable.effect_7));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_3);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(8, bf, R.drawable.effect_8));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_4);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(9, bf, R.drawable.effect_9));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_5);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(10, bf, R.drawable.effect_10));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_6);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(11, bf, R.drawable.effect_11));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_7);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(12, bf, R.drawable.effect_12));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_8);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(13, bf, R.drawable.effect_13));
        bf = new filters.BitmapFilterImpl();
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.filter_9);
        bf.setBitmap(bitmap);
        effects.add(new models.EffectItem(14, bf, R.drawable.effect_14));

        return effects;
    }

    /**
     * Twenty-one ids in numeric order, so index i is textbg_i, running from 0 through 20.
     */
    public static ArrayList<Integer> getTextBackgroundIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.textbg_0);
        ids.add(R.drawable.textbg_1);
        ids.add(R.drawable.textbg_2);
        ids.add(R.drawable.textbg_3);
        ids.add(R.drawable.textbg_4);

        ids.add(R.drawable.textbg_5);
        ids.add(R.drawable.textbg_6);
        ids.add(R.drawable.textbg_7);
        ids.add(R.drawable.textbg_8);
        ids.add(R.drawable.textbg_9);

        ids.add(R.drawable.textbg_10);
        ids.add(R.drawable.textbg_11);
        ids.add(R.drawable.textbg_12);
        ids.add(R.drawable.textbg_13);
        ids.add(R.drawable.textbg_14);

        ids.add(R.drawable.textbg_15);
        ids.add(R.drawable.textbg_16);
        ids.add(R.drawable.textbg_17);
        ids.add(R.drawable.textbg_18);
        ids.add(R.drawable.textbg_19);

        ids.add(R.drawable.textbg_20);

        return ids;
    }

    /**
     * Index 0 is the none drawable, so a caller can treat position 0 as "no art". The others are
     * not in numeric order: index 1 is art4 and index 7 is art1, so an index does not match an art
     * number.
     */
    public static ArrayList<Integer> getArtIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.drawable.none);
        ids.add(R.drawable.art4);
        ids.add(R.drawable.art6);
        ids.add(R.drawable.art7);
        ids.add(R.drawable.art8);
        ids.add(R.drawable.art3);
        ids.add(R.drawable.art5);
        ids.add(R.drawable.art1);
        ids.add(R.drawable.art2);
        return ids;
    }

}
