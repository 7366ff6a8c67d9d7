package app.scratch.reveal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.dradevo.scratchcard.ScratchCard;

/**
 * Started by ScratchCard after each stroke with the text's (left, top, width, height). Off the main
 * thread it counts the transparent (scratched away) pixels of the cover bitmap in that box. When
 * half or more are gone, it marks the card revealed and calls its RevealListener; the revealed flag
 * makes that happen once per card.
 */
public class RevealCheckTask extends AsyncTask<Integer, Void, Boolean> {
    public final ScratchCard card;

    public RevealCheckTask(ScratchCard card) {
        this.card = card;
    }

    @Override
    protected Boolean doInBackground(Integer... box) {
        Bitmap bitmap = card.scratchBitmap;
        // The text box can reach past the cover bitmap, which is smaller by the left and top
        // padding, so only the part inside the bitmap is measured.
        int left = Math.max(box[0], 0);
        int top = Math.max(box[1], 0);
        int right = Math.min(box[0] + box[2], bitmap.getWidth());
        int bottom = Math.min(box[1] + box[3], bitmap.getHeight());
        if (right <= left || bottom <= top) {
            return false;
        }
        int width = right - left;
        int height = bottom - top;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, left, top, width, height);
        int cleared = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                cleared++;
            }
        }
        return cleared * 2 >= pixels.length;
    }

    @Override
    protected void onPostExecute(Boolean enough) {
        if (enough && !card.revealed) {
            card.revealed = true;
            card.revealListener.onRevealed();
        }
    }
}
