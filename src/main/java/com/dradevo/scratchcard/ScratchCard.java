/*
 * Turns a TextView into a scratch card: onSizeChanged paints a gradient with a tiled pattern into
 * an off-screen cover bitmap, and onDraw draws the text, a row of dots on the top and bottom
 * edges, then that cover on top. Touch events build strokePath, and commitStroke draws it into the
 * cover with a clearing paint, so scratching erases the cover and shows the text. After each
 * committed stroke, while not yet revealed and with a listener set, commitStroke estimates the
 * text's box and starts a RevealCheckTask on it. onSizeChanged must run before onDraw or any
 * touch, because it creates scratchBitmap and bitmapCanvas.
 */
package com.dradevo.scratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.scratch.reveal.RevealCheckTask;

import com.garderel.app.R;

public class ScratchCard extends TextView {

    /**
     * Each dot takes dotRadius * 2 + dotMargin = 52 px of the row's width.
     */
    public int dotMargin = 12;
    public int dotRadius = 20;
    /**
     * Read once as the view is built, after the TextView constructor has applied its attributes,
     * so later padding changes don't resize the cover bitmap.
     */
    public int leftPadding = getPaddingLeft();
    public int topPadding = getPaddingTop();
    public int circleCount;
    public Paint coverPaint;
    /**
     * Width left over after fitting whole dots; half of it shifts every dot right so the row is
     * centred.
     */
    public int remainder;

    /**
     * Created in onSizeChanged; until then onDraw and touch handling have nothing to draw on.
     */
    public Bitmap scratchBitmap;
    public Canvas bitmapCanvas;// 生成bitmap的画布

    public Paint gradientPaint;
    public Paint scratchPaint;// 用于刮奖的画笔
    public float lastX;// 最后触摸点的X坐标
    public float lastY;// 最后触摸点的Y坐标
    public Path strokePath;// 用于记录是否已经刮奖的路径
    public Path circlePath;

    public Paint bitmapPaint;
    public RevealListener revealListener;// 刮奖完成监听器

    public boolean revealed;// 记录刮奖是否已经完成

    public BitmapDrawable patternDrawable;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        getPaddingRight();
        getPaddingBottom();
        revealed = false;

        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setColor(0xFFFFFFFF);
        coverPaint.setDither(true);
        coverPaint.setStyle(Paint.Style.FILL);
        circlePath = new Path();

        scratchPaint = new Paint();
        scratchPaint.setAntiAlias(true);
        scratchPaint.setDither(true);
        scratchPaint.setColor(0xFFFF0000);
        scratchPaint.setStyle(Paint.Style.STROKE);// 设置笔刷样式
        scratchPaint.setStrokeJoin(Paint.Join.BEVEL);// 设置连接点连接样式
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);// 设置线段样式

        // CLEAR mode makes every stroke drawn with this paint erase cover pixels to transparent
        // rather than paint red.
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        setStrokeWidth(6);//设置笔刷宽度

        gradientPaint = new Paint();
        strokePath = new Path();

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scratch_pattern);
        patternDrawable = new BitmapDrawable(getResources(), bp);
        // The pattern repeats in both directions to fill the bounds set in onSizeChanged.
        patternDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * Estimates the text's box as {left, top, right, bottom} in view pixels, from the view paint's
     * measure of the whole string, the line count and the gravity.
     */
    private int[] getTextBounds() {
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int w = width - left - right;
        int h = height - bottom - top;
        int centerX = width / 2;
        int centerY = height / 2;
        int actualWidth;
        int actualHeight;
        int gravity = getGravity();
        Paint paint = getPaint();
        String text = getText().toString();
        int count = text.length();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, count, bounds);
        // Width is bounds.right and height is bounds.bottom plus bounds.height(); e.g. bounds left
        // 2, width 98, bottom 5, height 30 give 100 by 35.
        int[] size = new int[]{
                bounds.left + bounds.width(),
                bounds.bottom + bounds.height()
        };
        actualWidth = size[0];
        actualHeight = size[1];

        // The one-line measure is spread over the lines: with 2 lines, 100 by 35 becomes 50 wide
        // and 70 tall.
        int actualTextViewHeight = actualHeight * getLineCount();
        int actualMultilineTextWidth = actualWidth / getLineCount();

        // An estimate larger than the view falls back to the size inside the padding.
        actualHeight = actualTextViewHeight > height ? h : (int) (actualTextViewHeight * 1F);
        actualWidth = actualMultilineTextWidth > width ? w : (int)
                (actualMultilineTextWidth * 1.0F);

        // A LEFT bit keeps the left padding; otherwise right or centre gravity places the box,
        // e.g. centre on a 400 px view with width 50 gives left 200 - 25 = 175, and anything else
        // gives 0.
        if ((gravity & Gravity.LEFT) != Gravity.LEFT) {
            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                left = width - right - actualWidth;
            } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                left = centerX - (actualWidth / 2);
            } else {
                left = 0;
            }
        }

        // Same rule vertically, with TOP keeping the top padding.
        if ((gravity & Gravity.TOP) != Gravity.TOP) {
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                top = height - bottom - actualHeight;
            } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                top = centerY - (actualHeight / 2);
            } else {
                top = 0;
            }
        }

        return new int[]{left, top, left + actualWidth, top + actualHeight};
    }

    /**
     * Erases the current segment into the cover bitmap, then restarts the path at the last touch
     * point so the next segment joins on.
     */
    public final void commitStroke() {
        //画笔path画上刮奖的区域
        strokePath.lineTo(lastX, lastY);
        bitmapCanvas.drawPath(strokePath, scratchPaint);
        circlePath.reset();
        strokePath.reset();
        strokePath.moveTo(lastX, lastY);
        //监听判断
        if (!this.revealed && this.revealListener != null) {
            int[] textBounds = getTextBounds();
            int left = textBounds[0];
            int top = textBounds[1];
            int width = textBounds[2] - left;
            int height = textBounds[3] - top;

            // Passes left, top, width and height of the text box; a new task starts on every
            // committed stroke until revealed is set.
            new RevealCheckTask(this).execute(left, top, width, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        //触点事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true below keeps the gesture, so MOVE and UP events keep arriving.
                strokePath.reset();
                strokePath.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                // A move of 4 px or more on either axis adds a curve to the midpoint and commits
                // it; the point is then committed again whatever the distance.
                if (dx >= 4 || dy >= 4) {// 控制绘制的精度
                    strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    commitStroke();
                }

                lastX = x;
                lastY = y;
                commitStroke();

                circlePath.reset();
                circlePath.addCircle(lastX, lastY, 30, Path.Direction.CW);
                break;
            case MotionEvent.ACTION_UP:
                commitStroke();
                break;
            default:
                // Other actions return without a redraw.
                return true;
        }
        invalidate();
        return true;
    }

    public int getColor() {
        //获取画笔颜色
        return this.scratchPaint.getColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //info  绘制顶点和底部的点
        for (int i = 0; i < circleCount; i++) {
            // With radius 20, margin 12 and remainder 10, dot 0 is at 32 + 5 = 37 and dot 1 at 89;
            // integer division drops half a pixel of an odd remainder.
            float x = (dotMargin + dotRadius) + (dotRadius * 2 + dotMargin) * i + remainder / 2;
            // Centred on the top and bottom edges, so only half of each dot shows.
            canvas.drawCircle(x, 0, dotRadius, coverPaint);
            canvas.drawCircle(x, getHeight(), dotRadius, coverPaint);
        }

        // The cover goes over the text drawn by super.onDraw, and the live stroke path goes last
        // with the clearing paint.
        canvas.drawBitmap(this.scratchBitmap, 0, 0, this.bitmapPaint);
        canvas.drawPath(this.strokePath, this.scratchPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Computed only while it is 0, so later resizes keep the first nonzero offset while
        // circleCount is recomputed; for w = 1080, 1068 % 52 = 28 and circleCount is 1068 / 52 =
        // 20.
        if (remainder == 0) {
            remainder = (w - dotMargin) % (dotRadius * 2 + dotMargin);
        }
        circleCount = (w - dotMargin) / (dotRadius * 2 + dotMargin);

        int bitmapWidth = w - leftPadding;
        int bitmapHeight = h - topPadding;

        //info 生成bitmap 和canvas
        scratchBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(scratchBitmap);

        Rect bounds = new Rect(leftPadding, topPadding, leftPadding + scratchBitmap.getWidth(), topPadding
                + scratchBitmap.getHeight());
        patternDrawable.setBounds(bounds);

        int startColor = ContextCompat.getColor(getContext(), R.color.scratch_start_gradient);
        int endColor = ContextCompat.getColor(getContext(), R.color.scratch_end_gradient);

        // Vertical gradient from the top to the view's height, mirrored beyond it, filled over the
        // padded bounds, with the tiled pattern drawn over it.
        gradientPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode
                .MIRROR));
        bitmapCanvas.drawRect(bounds, gradientPaint);

        patternDrawable.draw(bitmapCanvas);
    }

    public void setRevealListener(RevealListener listener) {
        this.revealListener = listener;
    }

    public void setStrokeWidth(int strokeWidth) {
        // Scales by 12, so the constructor's 6 gives a 72 px wide stroke.
        this.scratchPaint.setStrokeWidth(strokeWidth * 12.0F);
    }

    /**
     * Setting a listener turns on the reveal checks. RevealCheckTask calls onRevealed once, when
     * enough of the cover over the text has been scratched away.
     */
    public interface RevealListener {
        void onRevealed();
    }
}
