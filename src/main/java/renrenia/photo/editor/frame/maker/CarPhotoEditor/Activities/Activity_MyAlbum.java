/*
 * Shows the images saved in the app's folder under the public Pictures directory as a two-column
 * grid, and offers a full-size view, share buttons and delete for one picked image. onCreate lists
 * the folder into imagePaths and hands that same list to AlbumAdapter. Tapping a cell hides the
 * grid, shows the picture in bigImageView, stores selectedPosition and a file Uri in imageUri, and
 * calls scanImage, whose callback later swaps imageUri for the Uri the media scanner returns. The
 * share methods send imageUri, and the delete dialog removes the file at selectedPosition. Both
 * back paths return from the single view to the grid before leaving the screen.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.DialogUtils;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils.TouchImageView;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

@SuppressLint("WrongConstant")
public class Activity_MyAlbum extends AppCompatActivity {
     LinearLayout shareLayout, deleteLayout;
    TouchImageView bigImageView;
    ImageView instagramButton, whatsappButton, facebookButton, shareButton;
    private String appName;
     LinearLayout backLayout;
    TextView noImageText;
    AlbumAdapter adapter;
    /**
     * Starts as a file Uri built from the tapped path and is replaced by the scanner's Uri once
     * scanImage's callback runs. Every share method reads it at click time.
     */
    private Uri imageUri;
    /**
     * Index into imagePaths of the image shown in the single view; it stays -1 until a cell has
     * been tapped.
     */
    int selectedPosition = -1;
    File albumDir;
    RecyclerView albumRecycler;
    private File[] albumFiles;
    private List<String> imagePaths;
    AdManagerAdView adView;
    private final String logTag = Activity_MyAlbum.class.getSimpleName();

    /**
     * Keeps the list reference it is given rather than a copy, so entries removed from imagePaths
     * disappear from the grid on the next notifyDataSetChanged.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

        private Context context;
        private List<String> paths;


        public AlbumAdapter(Context ctx, List<String> pathList) {
            this.context = ctx;
            this.paths = pathList;
        }

        @Override
        public int getItemCount() {
            return this.paths != null ? this.paths.size() : 0;

        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {
            // The file is decoded again every time a cell is bound. BitmapFactory returns null for
            // a file it cannot decode, and the cell then shows no image.
            Bitmap myBitmap = BitmapFactory.decodeFile(paths.get(position));
            holder.thumbnail.setImageBitmap(myBitmap);
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_myalbum, parent, false);
            final AlbumViewHolder holder = new AlbumViewHolder(v);

            // One listener is created with each holder. The position is read when the click
            // happens rather than when the holder is made, so it stays right after entries are
            // removed and the holder is reused.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = holder.getAdapterPosition();
                    selectedPosition = pos;
                    deleteLayout.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                    // Hiding the grid with GONE marks the single view; both back handlers test
                    // this state to decide whether to return to the grid or leave.
                    albumRecycler.setVisibility(View.GONE);
                    Bitmap myBitmap = BitmapFactory.decodeFile(paths.get(pos));
                    bigImageView.setImageBitmap(myBitmap);


                    imageUri = Uri.fromFile(new File(paths.get(pos)));

                    if (imageUri == null) {
                        Log.e("wrong Uri:", "Please send the image uri.");
                        finish();
                    } else {
                        // The scan runs asynchronously, so a share started right after the tap
                        // still sends the file Uri, and later shares send the scanner's Uri.
                        scanImage();
                    }
                }
            });

            return holder;
        }
    }

    /**
     * Returns true only when the package manager finds the package. getApplicationInfo signals an
     * absent package by throwing NameNotFoundException, which is mapped to false.
     */
    private boolean isInstagramInstalled() {
        PackageManager pManager = getPackageManager();
        boolean appInstalled;
        try {
            pManager.getApplicationInfo("com.instagram.android", 0);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        if (!appInstalled) {
            return false;
        }
        return true;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.sticker);

        }

        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Checks for the target app first and shows a toast instead of starting an activity when it is
     * missing. The intent is bound to one package, so no chooser appears.
     */
    private void shareToFacebook() {

        boolean fbAppInstalled = isFacebookInstalled();

        if (fbAppInstalled) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.setPackage("com.facebook.katana");
            i.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(i);
        } else {
            Toast.makeText(getApplicationContext(), "Facebook is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isFacebookInstalled() {
        PackageManager pManager = getPackageManager();
        boolean appInstalled;
        try {
            pManager.getApplicationInfo("com.facebook.katana", 0);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        if (!appInstalled) {
            return false;
        }
        return true;
    }

    /**
     * Same check-then-send flow as shareToFacebook. From API 23 the intent also carries
     * FLAG_GRANT_READ_URI_PERMISSION, so the receiving app may read imageUri when it is a content
     * Uri; below that the intent is the same apart from the flag.
     */
    private void shareToInstagram() {
        boolean instaAppInstalled = isInstagramInstalled();
        if (!instaAppInstalled) {
            Toast.makeText(getApplicationContext(),
                    "Instagram is not installed in device.", Toast.LENGTH_LONG).show();
        } else {

            Intent shareIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setPackage("com.instagram.android");

            startActivity(shareIntent);
        }
    }

    /**
     * Sends imageUri through the system chooser rather than to one app, with the app name as
     * subject and as sms_body text when it was loaded. The type is always image/png, and the API
     * 23 branch differs only in adding the read permission flag.
     */
    private void shareImage() {
        Intent i;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i = new Intent(Intent.ACTION_SEND);
            if (appName != null) {
                i.putExtra("sms_body", appName);
                i.putExtra(Intent.EXTRA_SUBJECT, appName);
            }
            i.setType("image/png");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {

            i = new Intent(Intent.ACTION_SEND);
            if (appName != null) {
                i.putExtra("sms_body", appName);
                i.putExtra(Intent.EXTRA_SUBJECT, appName);
            }
            i.setType("image/png");
        }

        i.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(i, "Share image by..."));
    }

    /**
     * Unlike the other targeted shares, no installed-app check is made first. startActivity throws
     * ActivityNotFoundException when no activity in the named package accepts the intent, and the
     * catch turns that into a toast.
     */
    private void shareToWhatsapp() {
        Log.e("click", "whatsapp");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("image/*");
        shareIntent.setPackage("com.whatsapp");

        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }

    }

    private void setupClickListeners() {
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToInstagram();
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWhatsapp();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToFacebook();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden grid means the single view is showing, so the click returns to the grid
                // instead of closing the screen, matching onBackPressed.
                if (albumRecycler.getVisibility() == View.GONE) {

                    albumRecycler.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.INVISIBLE);
                } else {
                    finish();
                }

            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(Activity_MyAlbum.this)
                        .title(R.string.title1)
                        .positiveText(R.string.agree)
                        .negativeText(R.string.negative)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();

                                // The view is reset to the grid before the file is touched, so it
                                // returns to the grid even when the deletion below stops early.
                                shareLayout.setVisibility(View.GONE);
                                albumRecycler.setVisibility(View.VISIBLE);
                                deleteLayout.setVisibility(View.GONE);

                                // The path is read before the entry is removed. Swapping the two
                                // lines would delete the next entry's file or run past the end of
                                // the list. A file that could not be deleted keeps its entry.
                                File fdelete = new File(imagePaths.get(selectedPosition));
                                // A file that is already gone counts as deleted: exists() is
                                // false, so the entry is still removed from the list.
                                if (fdelete.exists() && !fdelete.delete()) {
                                    return;
                                }
                                imagePaths.remove(selectedPosition);
                                // A full refresh re-binds every cell, which also renumbers the
                                // positions that the click listeners read.
                                adapter.notifyDataSetChanged();

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });

    }

    /**
     * Resolves a Uri to a file-system path for the media scanner. When the content resolver gives
     * no cursor, the Uri's own path is used; otherwise the DATA column of the first row is
     * returned and the cursor is closed.
     */
    private String getRealPathFromUri(Uri contentUri) {

        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result = cursor.getString(index);
            cursor.close();
            return result;
        }
    }

    public void scanImage() {

        // Does nothing until a cell has set imageUri. Passing null as the MIME type list lets the
        // scanner infer each type from the file extension, and the completion callback stores the
        // Uri it assigns back into imageUri.
        if (imageUri != null) {
            MediaScannerConnection.scanFile(this,
                    new String[]{new File(getRealPathFromUri(imageUri)).
                            toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                            imageUri = uri;
                        }
                    });

        }

    }



    @Override
    public void onBackPressed() {

        // Same two-step back as the back button in the layout: from the single view it only
        // returns to the grid. From the grid it runs the default back handling, then asks
        // AdManager for a counted interstitial and finishes the activity in the callback.
        if (albumRecycler.getVisibility() == View.GONE) {

            albumRecycler.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
            AdManager.showInterstitialByCount(Activity_MyAlbum.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView adds the content, and the
        // fullscreen flags hide the status bar for this window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.myalbum_activity);
        // The banner is requested only when a network is available; offline the ad slot is left as
        // the layout defines it.
        if (DialogUtils.isNetworkAvailable(Activity_MyAlbum.this)) {
            AdManager.loadBannerAd(Activity_MyAlbum.this, R.id.rlAdvertisement_);
        }

        albumRecycler = (RecyclerView) findViewById(R.id.recyclerview_myAlbum);

        shareLayout = (LinearLayout) findViewById(R.id.lin_share);
        bigImageView = (TouchImageView) findViewById(R.id.img_big);
        instagramButton = (ImageView) findViewById(R.id.instagram_btn);
        whatsappButton = (ImageView) findViewById(R.id.whatsapp_btn);
        facebookButton = (ImageView) findViewById(R.id.fb_btn);
        shareButton = (ImageView) findViewById(R.id.sharebtn);
        backLayout = (LinearLayout) findViewById(R.id.back);
        deleteLayout = (LinearLayout) findViewById(R.id.delete);

        noImageText = (TextView) findViewById(R.id.txt_no_img);

        imagePaths = new ArrayList<String>();

        albumRecycler.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        albumRecycler.setLayoutManager(layoutManager);

        appName = this.getString(R.string.app_name);

        // The album folder is the app name inside the public Pictures directory, so for an
        // app_name of Editor the path ends in Pictures/Editor.
        String albumPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                File.separator + getResources().getString(R.string.app_name));
        albumDir = new File(albumPath);

        if (!albumDir.exists() || !albumDir.isDirectory()) {

            noImageText.setVisibility(View.VISIBLE);
        } else {
            albumFiles = albumDir.listFiles();
            // listFiles() returns null when the folder can't be read
            if (albumFiles == null) {
                albumFiles = new File[0];
            }

            // Every entry of the folder is added, whatever its type, in the order listFiles gives,
            // which is not guaranteed to be sorted.
            for (int j = 0; j < albumFiles.length; j++) {
                imagePaths.add(albumFiles[j].getAbsolutePath());
            }

            // The adapter is created only when the folder has entries. With an empty or unreadable
            // folder no adapter is set, and only the no-image text shows.
            if (albumFiles.length != 0) {
                noImageText.setVisibility(View.GONE);
                adapter = new AlbumAdapter(this, imagePaths);
                albumRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {

                noImageText.setVisibility(View.VISIBLE);
            }
        }

        setupClickListeners();
        scanImage();
    }

    @Override
    public void onDestroy() {
        // The banner view is destroyed before the base class tears the activity down. Below, it is
        // paused before the base pause and resumed after the base resume, so it is paused whenever
        // the activity is.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
