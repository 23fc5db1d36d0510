package renrenia.photo.editor.frame.maker.CarPhotoEditor.Utils;

import android.graphics.Canvas;

import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.Activity_ImageEditor;

/**
 * Sprite drawn at a fixed position, cycling through four frame bitmaps.
 */
public class AnimatedSprite {

    public final float posX;

    public final float posY;

    public AnimatedSprite(float x, float y) {
        posX = x;
        posY = y;
    }

    /**
     * Sleeps for the given number of milliseconds on the calling thread
     * (the runnable is run directly, not started).
     * @param milli delay in milliseconds
     */
    public void pause(final int milli){
        Thread  pauseThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(milli);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        pauseThread.run();
    }

    public void draw(Canvas canvas) {
        // draw the current animation frame and advance to the next one


        if (DrawView.spriteFrameIndex==0) {
            DrawView.spriteFrameIndex=1;
            canvas.drawBitmap(Activity_ImageEditor.stickerBitmap1, posX, posY, null);
            // Frame 1 pauses after drawing, the others before. Each call blocks the calling thread
            // for about 10 ms.
            pause(10);
        }  else if (DrawView.spriteFrameIndex==1) {
            DrawView.spriteFrameIndex=2;
            pause(10);
            canvas.drawBitmap(Activity_ImageEditor.stickerBitmap2, posX, posY, null);
        }  else if (DrawView.spriteFrameIndex==2) {
            DrawView.spriteFrameIndex=3;
            pause(10);
            canvas.drawBitmap(Activity_ImageEditor.stickerBitmap3, posX, posY, null);
        }  else if (DrawView.spriteFrameIndex==3) {
            DrawView.spriteFrameIndex=0;
            pause(10);
            canvas.drawBitmap(Activity_ImageEditor.stickerBitmap4, posX, posY, null);
        }  else {
            // An index outside 0..3 is never reset here, so nothing is drawn on any later call.
            System.gc();
        }
    }
    public float getPosX() {
        return posX;
    }
    public float getPosY() {
        return posY;
    }

    @Override
    public String toString(){
        // The output ends with a trailing ", ".
        return posX + ", " + posY + ", ";
    }

}
