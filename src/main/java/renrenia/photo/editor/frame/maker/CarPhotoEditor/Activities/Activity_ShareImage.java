/*
 * Displays the saved image from EditorState.imagePath over a blurred copy of itself and shares it
 * to chosen apps. onCreate loads a banner when online, then binds the views, loads the image and
 * wires the rate and back controls. That order matters because loadImage and setupListeners write
 * to views found in initViews. Share buttons go through handleClick, which for most of them
 * rebuilds shareText and then sends an ACTION_SEND intent carrying imageUri. imageUri starts as
 * the parsed path and is replaced by the media scanner's Uri once the scan completes, so what a
 * share sends depends on whether the scan has finished.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.DialogUtils;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.EditorState;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.RateHelper;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.File;

import lal.adhish.gifprogressbar.GifView;

public class Activity_ShareImage extends AppCompatActivity implements View.OnClickListener {
    Activity activity = this;
    AdManagerAdView adView;
    LinearLayout backBtn;
    ImageView blurImg;
    LinearLayout dataLayout;
    RelativeLayout fbBtn;
    GifView gifView;
    LinearLayout homeBtn;
    RelativeLayout instagramBtn;
    /**
     * Set in loadImage, then replaced by the Uri reported in scanSharedImage's completion
     * callback.
     */
    Uri imageUri;
    LinearLayout moreBtn;
    TextView pathText;
    RelativeLayout shareBtn;
    ImageView shareImg;
    /**
     * Empty until the first buildShareText call.
     */
    String shareText = "";
    /**
     * Set to the app name in loadImage, so after onCreate shareGeneric always adds the subject and
     * sms_body extras.
     */
    String subject;
    RelativeLayout whatsappBtn;

    private void shareFacebook() {
        // Facebook is checked with isPackageInstalled first. Unlike the Instagram and generic
        // paths, this intent gets no read-grant flag.
        if (isPackageInstalled("com.facebook.katana")) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/text");
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_TEXT, this.shareText);
            share.putExtra(Intent.EXTRA_STREAM, this.imageUri);
            startActivity(share);
            return;
        }
        Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
    }

    private void shareInstagram() {
        if (isPackageInstalled("com.instagram.android")) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/text");
            // Lets the receiving app read imageUri. It is added only on API 23 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            share.putExtra(Intent.EXTRA_TEXT, this.shareText);
            share.putExtra(Intent.EXTRA_STREAM, this.imageUri);
            share.setPackage("com.instagram.android");
            startActivity(share);
            return;
        }
        Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies pixel by pixel into a new ARGB_8888 bitmap, so the blur input has the four-byte
     * layout of the U8_4 element whatever config the decoder returned. The int buffer holds one
     * entry per pixel: a 1080 by 1920 image needs 2,073,600 ints, about 8 MB, held alongside both
     * bitmaps.
     */
    private Bitmap copyBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.setPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return bm;
    }

    private void shareGeneric() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (this.subject != null) {
            intent.putExtra("sms_body", this.subject);
            intent.putExtra(Intent.EXTRA_SUBJECT, this.subject);
        }
        intent.setType("image/text");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_TEXT, this.shareText);
        intent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
        startActivity(Intent.createChooser(intent, "Share image by..."));
    }

    private void shareTwitter() {
        if (isPackageInstalled("com.twitter.android")) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text");
            sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, this.imageUri);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.setPackage("com.twitter.android");
            startActivity(Intent.createChooser(sharingIntent, "send"));
            return;
        }
        Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
    }

    private void shareWhatsApp() {
        // WhatsApp is not checked in advance. A missing app shows up as ActivityNotFoundException
        // from startActivity, which gives the same toast as the other paths.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/text");
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_TEXT, this.shareText);
        share.putExtra(Intent.EXTRA_STREAM, this.imageUri);
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only whether the lookup throws matters; the returned info is ignored.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void initViews() {
        this.shareBtn = findViewById(R.id.sharebtn);
        this.moreBtn = findViewById(R.id.imgMore);
        this.instagramBtn = findViewById(R.id.instagram_btn);
        this.whatsappBtn = findViewById(R.id.whatsapp_btn);
        this.fbBtn = findViewById(R.id.fb_btn);
        this.shareImg = findViewById(R.id.shareImg);
        this.blurImg = findViewById(R.id.blurImg);
        this.backBtn = findViewById(R.id.imgBack);
        this.homeBtn = findViewById(R.id.imgHome);
        this.gifView = findViewById(R.id.gifView);
        this.pathText = findViewById(R.id.txtPath);
        this.moreBtn.setOnClickListener(this);
        this.instagramBtn.setOnClickListener(this);
        this.whatsappBtn.setOnClickListener(this);
        this.fbBtn.setOnClickListener(this);
        this.shareBtn.setOnClickListener(this);
        this.homeBtn.setOnClickListener(this);
    }

    @SuppressLint({"NewApi"})
    private Bitmap blur(Bitmap image, int radius) {
        // If copying throws, the trace is printed and the uncopied image goes on to the blur.
        try {
            image = copyBitmap(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The blur writes into a separate bitmap of the same size. The RenderScript context is
        // destroyed after the output is copied back, so every call creates its own.
        Bitmap blurred = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(getApplicationContext());
        Allocation input = Allocation.createFromBitmap(rs, image);
        Allocation output = Allocation.createFromBitmap(rs, blurred);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(blurred);
        rs.destroy();
        return blurred;
    }

    /**
     * Every share case except sharebtn calls buildShareText first. sharebtn goes to shareTwitter,
     * which does not read shareText. imgHome returns to MainActivity, and unknown ids do nothing.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.fb_btn:
                buildShareText();
                shareFacebook();
                return;
            case R.id.imgHome:
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // Clears activities above an existing MainActivity, and finish() also removes
                // this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            case R.id.imgMore:
                buildShareText();
                shareGeneric();
                return;
            case R.id.instagram_btn:
                buildShareText();
                shareInstagram();
                return;
            case R.id.sharebtn:
                shareTwitter();
                return;
            case R.id.whatsapp_btn:
                buildShareText();
                shareWhatsApp();
                return;
            default:
                return;
        }
    }

    private void setupListeners() {
        this.gifView.setImageResource(R.drawable.rategif);
        this.gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateHelper.rateApp(Activity_ShareImage.this.activity);
            }
        });
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_ShareImage.this.finish();
            }
        });
    }

    /**
     * Reads the _data column of the first row the content resolver returns for the Uri. When the
     * query gives no cursor, the Uri's own path is used instead. The result feeds the media
     * scanner in scanSharedImage.
     */
    private String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String out = cursor.getString(cursor.getColumnIndex("_data"));
        cursor.close();
        return out;
    }

    private void loadImage() {
        // The same string is parsed as a Uri for display and sharing and, through String.valueOf,
        // decoded as a file path for the blurred backdrop.
        this.imageUri = Uri.parse(EditorState.imagePath);
        scanSharedImage();
        this.pathText.setText(EditorState.imagePath);
        this.subject = getString(R.string.app_name);
        // Radius 24 sits just under ScriptIntrinsicBlur's upper limit of 25.
        Bitmap blurred = blur(BitmapFactory.decodeFile(String.valueOf(this.imageUri)), 24);
        this.blurImg.setImageBitmap(blurred);
        this.shareImg.setImageURI(this.imageUri);
    }

    public void scanSharedImage() {
        // scanFile returns at once. The callback later swaps imageUri for the Uri the scanner
        // reports for the file.
        if (this.imageUri != null) {
            MediaScannerConnection.scanFile(this, new String[]{new File(getPathFromUri(this.imageUri)).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Activity_ShareImage.this.imageUri = uri;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.showInterstitialByCount(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                Activity_ShareImage.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        handleClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_activity);
        this.dataLayout = findViewById(R.id.linerdata);
        if (DialogUtils.isNetworkAvailable(this)) {
            AdManager.loadBannerAd(this, R.id.rlAdvertisement_);
        }
        initViews();
        loadImage();
        setupListeners();
    }

    @Override
    public void onDestroy() {
        // adView is used only when it is non-null. Each lifecycle hook destroys, pauses or resumes
        // it around the matching super call.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    public void buildShareText() {
        // The result is "Created by :- ", then the app name, a newline, and the store details URL
        // ending in this app's package name.
        this.shareText = "Created by :- " + getResources().getString(R.string.app_name) + "\n" + ("http://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
    }
}
