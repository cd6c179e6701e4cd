package core.pelviria.skillsUserPerformance;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisBorderRenderer extends XAxisRenderer
{
    private static Rect textBounds = new Rect();
    private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public XAxisBorderRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    public static float[] drawMultilineText(Canvas canvas, String text, float x, float y, Paint paint, MPPointF anchor, float angleDegrees) {
        float lineHeight = paint.getFontMetrics(fontMetrics);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        float drawOffsetY = 0f - fontMetrics.ascent + 0f;
        float drawOffsetX = 0f - textBounds.left;

        Paint.Align originalTextAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.RIGHT);

        if (angleDegrees != 0f) {
            drawOffsetX -= textBounds.width();
            drawOffsetY -= lineHeight;

            // Shift the origin by the rotated size unless the anchor is centered
            if (anchor.x != 0.5f || anchor.y != 0.5f) {
                FSize rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(textBounds.width(), lineHeight, angleDegrees);
                x += rotatedSize.width * (anchor.x + 0.5f);
                y -= rotatedSize.height * (anchor.y + 0.5f);
                FSize.recycleInstance(rotatedSize);
            }

            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(angleDegrees);

            String[] lines = text.split("\n");
            for (String line : lines) {
                canvas.drawText(line, drawOffsetX, drawOffsetY, paint);
                drawOffsetY += paint.descent() - paint.ascent();
            }

            canvas.restore();

        } else {
            if (anchor.x != 0f || anchor.y != 0f) {
                drawOffsetX -= textBounds.width() * anchor.x;
                drawOffsetY -= lineHeight * anchor.y;
            }
            drawOffsetX += x;
            drawOffsetY += y;

            String[] lines = text.split("\n");
            for (String line : lines) {
                canvas.drawText(line, drawOffsetX, drawOffsetY, paint);
                drawOffsetY += paint.descent() - paint.ascent();
            }
        }

        paint.setTextAlign(originalTextAlign);
        return new float[]{drawOffsetX, drawOffsetY, textBounds.width()};
    }

    @Override
    protected void drawLabel(Canvas c, String text, float x, float y, MPPointF anchor, float angleDegrees) {
        if (TextUtils.isEmpty(text))
            return;
        float[] leftSeparatorPoint = drawMultilineText(c, text, x, y, getPaintAxisLabels(), anchor, angleDegrees);
        // Tick mark under the label, skipped for labels containing the 0x03 marker
        if (!text.contains("\u0003"))
            c.drawLine(x + (leftSeparatorPoint[2] * .35f), mViewPortHandler.contentBottom(), x + (leftSeparatorPoint[2] * .35f), mViewPortHandler.contentBottom()+20, getPaintAxisLine());
    }


    @Override
    public void renderAxisLabels(Canvas canvas) {
        super.renderAxisLabels(canvas);
        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            canvas.drawLine(mViewPortHandler.contentLeft(),mViewPortHandler.contentBottom(),mViewPortHandler.contentLeft(),mViewPortHandler.contentBottom()+20,getPaintAxisLine());
            canvas.drawLine(mViewPortHandler.contentRight(),mViewPortHandler.contentBottom(),mViewPortHandler.contentRight(),mViewPortHandler.contentBottom()+20,getPaintAxisLine());
        }
    }
}
