package renrenia.photo.editor.frame.maker.CarPhotoEditor;

import static org.robolectric.Shadows.shadowOf;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.text.Layout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.Activities.*;
import renrenia.photo.editor.frame.maker.CarPhotoEditor.CreateSticker.Custom_StickerView;
import sticker.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsScratchTest {
    static void idle() { for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle(); }
    static void ev(View v, int a, float x, float y) { MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, x, y, 0); System.out.println(" dispatch " + a + " -> " + v.dispatchTouchEvent(e)); idle(); }
    static Bitmap render(View v) { Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888); v.draw(new Canvas(b)); return b; }

    @Test public void scratch() {
        Bitmap p = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888); p.eraseColor(Color.RED);
        Activity_ImageFeather.resultBitmap = p;
        Activity_ImageEditor a = Robolectric.buildActivity(Activity_ImageEditor.class).setup().get();
        idle();
        Custom_StickerView sv = a.findViewById(R.id.stickerView);
        System.out.println("stickerView " + sv.getWidth() + "x" + sv.getHeight());
        final StringBuilder log = new StringBuilder();
        sv.setOnStickerOperationListener(new Custom_StickerView.OnStickerOperationListener() {
            public void onStickerAdded(Sticker s) { log.append("added "); }
            public void onStickerClicked(Sticker s) { log.append("clicked "); }
            public void onStickerDeleted(Sticker s) { log.append("deleted "); }
            public void onStickerDragFinished(Sticker s) { log.append("drag "); }
            public void onStickerTouchedDown(Sticker s) { log.append("down "); }
            public void onStickerZoomFinished(Sticker s) { log.append("zoom "); }
            public void onStickerFlipped(Sticker s) { log.append("flip "); }
            public void onStickerDoubleTapped(Sticker s) { log.append("double "); }
        });
        TextStickerView t = new TextStickerView(a);
        t.setDrawable(a.getResources().getDrawable(R.drawable.vector_stickerbg));
        t.setText("Hello\nWorld"); t.setTextAlign(Layout.Alignment.ALIGN_CENTER); t.setTextColor(Color.BLACK); t.updateLayout();
        System.out.println("text sticker " + t.getWidth() + "x" + t.getHeight());
        sv.addSticker(t); idle();
        RectF b = t.getMappedBound(); System.out.println("bound " + b);
        ev(sv, MotionEvent.ACTION_DOWN, b.centerX(), b.centerY());
        ev(sv, MotionEvent.ACTION_MOVE, b.centerX() + 500, b.centerY());
        ev(sv, MotionEvent.ACTION_UP, b.centerX() + 500, b.centerY());
        System.out.println("after drag " + t.getMappedBound());
        b = t.getMappedBound();
        ev(sv, MotionEvent.ACTION_DOWN, b.right, b.bottom);
        ev(sv, MotionEvent.ACTION_MOVE, b.right - 40, b.bottom - 20);
        ev(sv, MotionEvent.ACTION_UP, b.right - 40, b.bottom - 20);
        System.out.println("after zoom " + t.getMappedBound());
        b = t.getMappedBound();
        ev(sv, MotionEvent.ACTION_DOWN, b.centerX(), b.centerY()); ev(sv, MotionEvent.ACTION_UP, b.centerX(), b.centerY());
        ev(sv, MotionEvent.ACTION_DOWN, b.centerX(), b.centerY()); ev(sv, MotionEvent.ACTION_UP, b.centerX(), b.centerY());
        ev(sv, MotionEvent.ACTION_DOWN, b.right, b.top); ev(sv, MotionEvent.ACTION_UP, b.right, b.top);
        Bitmap shot = render(sv);
        System.out.println("pixel in sticker " + Integer.toHexString(shot.getPixel((int) b.centerX(), (int) b.top + 3)));
        ev(sv, MotionEvent.ACTION_DOWN, b.left, b.top); ev(sv, MotionEvent.ACTION_UP, b.left, b.top);
        System.out.println(log + " count " + sv.getStickerCount());
        // photo move
        View photo = ((ViewGroup) a.findViewById(R.id.relImage)).getChildAt(0);
        int cx = photo.getWidth() / 2;
        System.out.println("photo left edge before " + Integer.toHexString(render(photo).getPixel(photo.getWidth() - 5, photo.getHeight() / 2)));
        ev(sv, MotionEvent.ACTION_DOWN, cx, 100); ev(sv, MotionEvent.ACTION_MOVE, cx + 100, 100); ev(sv, MotionEvent.ACTION_UP, cx + 100, 100);
        System.out.println("photo left edge after " + Integer.toHexString(render(photo).getPixel(photo.getWidth() - 5, photo.getHeight() / 2)));
        // horizontal list
        a.findViewById(R.id.layBrush).performClick(); idle();
        a.findViewById(R.id.tv_B_Color).performClick(); idle();
        ViewGroup list = a.findViewById(R.id.ll_B_Coler_Panel);
        System.out.println("list " + list.getWidth() + "x" + list.getHeight() + " children " + list.getChildCount() + " first " + list.getChildAt(0).getWidth() + "x" + list.getChildAt(0).getHeight() + " left of 3: " + list.getChildAt(3).getLeft());
        ev(list, MotionEvent.ACTION_DOWN, 200, 20); ev(list, MotionEvent.ACTION_MOVE, 150, 20); ev(list, MotionEvent.ACTION_MOVE, 50, 20); ev(list, MotionEvent.ACTION_UP, 50, 20);
        System.out.println("after scroll left of 3: " + list.getChildAt(3).getLeft());
        a.findViewById(R.id.tv_B_Style).performClick(); idle();
        ViewGroup st = a.findViewById(R.id.ll_B_Style_Panel);
        System.out.println("style " + st.getChildCount() + " first " + st.getChildAt(0).getWidth() + "x" + st.getChildAt(0).getHeight());
    }
}
