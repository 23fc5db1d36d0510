/*
 * Shows a screen offering camera and storage access before moving on to Activity_Language. A
 * banner ad is loaded only when a network is available. The skip and allow buttons both go through
 * AdManager.showInterstitialByCount and start Activity_Language from its completion callback.
 * Allow first asks for write storage, read storage and camera under request code 1 when any of
 * them is missing. onRequestPermissionsResult only reports the outcome in a toast, so moving on
 * never waits for the user's answer.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.DialogUtils;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

public class Activity_Permission extends AppCompatActivity {
    ImageView cameraImage;
    ImageView storageImage;

    /**
     * True only when all three permissions are granted. Any single missing grant gives false.
     */
    private boolean checkPermissionsGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back goes through the same counted interstitial as the buttons, and the screen is
        // finished in its completion callback.
        AdManager.showInterstitialByCount(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                Activity_Permission.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // The banner goes into R.id.rlAdvertisement_ only when there is a connection. Offline,
        // that container stays as the layout defines it.
        if (DialogUtils.isNetworkAvailable(this)) {
            AdManager.loadBannerAd(this, R.id.rlAdvertisement_);
        }
        this.cameraImage = findViewById(R.id.camera);
        this.storageImage = findViewById(R.id.storage);
        // Skip moves on without checking or requesting any permission.
        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitialByCount(Activity_Permission.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Activity_Permission.this.startActivity(new Intent(Activity_Permission.this, Activity_Language.class));
                    }
                });
            }
        });
        // Tapping the camera or storage icon only swaps its drawable to the checked image. Neither
        // tap requests a permission.
        this.cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Permission.this.cameraImage.setImageDrawable(Activity_Permission.this.getResources().getDrawable(R.drawable.ic_redia_checked));
            }
        });
        this.storageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_Permission.this.storageImage.setImageDrawable(Activity_Permission.this.getResources().getDrawable(R.drawable.ic_redia_checked));
            }
        });
        findViewById(R.id.allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestPermissions only starts the system prompt and returns at once, so the
                // interstitial and the move to Activity_Language go ahead while the prompt is
                // showing. When all three permissions are already granted, no prompt appears.
                // Request code 1 here is the one onRequestPermissionsResult checks.
                if (!Activity_Permission.this.checkPermissionsGranted()) {
                    ActivityCompat.requestPermissions(Activity_Permission.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
                AdManager.showInterstitialByCount(Activity_Permission.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Activity_Permission.this.startActivity(new Intent(Activity_Permission.this, Activity_Language.class));
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty result array is reported as denied before any
        // index is read. Otherwise the first three results must all be granted.
        if (requestCode == 1) {
            Toast.makeText(this, (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) ? "Permission Denied." : "Permission Granted.", Toast.LENGTH_SHORT).show();
        }
    }
}
