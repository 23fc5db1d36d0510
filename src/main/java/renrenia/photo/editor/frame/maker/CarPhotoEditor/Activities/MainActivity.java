/*
 * Home screen: it loads a native ad and starts the no-internet dialog watcher, which onDestroy
 * unregisters. The pick button asks the gallery for an image on request code 1. When the result
 * comes back, the image is decoded into the static Activity_ImageFeather.resultBitmap, and
 * Activity_ImageEditor starts and reads it from there. The album button opens Activity_MyAlbum.
 */
package renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.AdManager;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.COLOR_AD_ManageAD.DialogUtils;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.R;

import java.io.InputStream;

/**
 * Home: picks a photo from the gallery for the editor, or opens the album. While it lives, a lost
 * connection shows the no-internet dialog.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdManager.loadNativeAdInto(this);
        // The network receiver registered here is released by unregisterNetworkReceiver in
        // onDestroy, so the two calls stay paired.
        DialogUtils.showNoInternetDialog(this);
        findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked URI comes back on request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.btnMyAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Activity_MyAlbum.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        DialogUtils.unregisterNetworkReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored, and data is read only after
        // RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for content it cannot decode, and the editor still
                // starts in that case; an exception while opening the stream or closing it means
                // the editor is not started.
                Activity_ImageFeather.resultBitmap = BitmapFactory.decodeStream(in);
                in.close();
                startActivity(new Intent(this, Activity_ImageEditor.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
